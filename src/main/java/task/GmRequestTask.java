/*
 * POSTs one form field, gm, set to the URL-encoded first argument, to an address decoded from
 * SERVER at run time. It then reads the response code so the exchange completes. Any exception is
 * printed and swallowed, and the task yields null.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import security.StringDecryptor;

/**
 * Tells the maker's server once that the app was installed: sends the app name, nothing else.
 */
public class GmRequestTask extends AsyncTask<String, Void, Void> {
    private static final String SERVER = "CA84623EAE2913047935D394AA7986DBF9A7A41149E6F8FDA520ADBEDF4CC2CB78AB9C1D562F63224993331EBCA508B2";
    public GmRequestTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... appNames) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(StringDecryptor.decrypt(SERVER)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // Only appNames[0] is sent; with no arguments the index throws inside the try and
                // is swallowed like any network error.
                out.write(("gm=" + URLEncoder.encode(appNames[0], "UTF-8")).getBytes("UTF-8"));
            }
            // Asking for the code forces the request to be sent and answered; the value itself is
            // discarded.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
