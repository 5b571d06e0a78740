/*
 * Runs each loadApps on one shared single-thread executor, so requests from any screen go out one
 * at a time in submission order. The worker downloads the body and parses it as JSON. It saves the
 * raw text to preferences and updates SplashUtils' links when present. When "status" is true it
 * builds AppItems from "data". Any exception is printed and leaves the result null, and the result
 * is posted back to the main thread through the calling activity in every case.
 */
package loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.AppItem;
import util.SplashUtils;

/**
 * Fetches the maker's promo list off the main thread and hands it to the calling screen.
 */
public class AppListLoader {
    /**
     * Static, so every loader instance shares it and its single worker thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Callback {
        /**
         * Runs on the main thread; apps is null when the list could not be fetched or read.
         */
        void onAppsLoaded(ArrayList<AppItem> apps, boolean isFeatured);
    }

    /**
     * activity must implement Callback. The body is kept under "exit_json" (featured) or
     * "splash_json" for the screens' offline fallback.
     */
    public void loadApps(final Activity activity, final String url, final boolean isFeatured) {
        // Bound to the main looper, not the calling thread's, so delivery lands on the main thread
        // wherever loadApps was called from.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                try {
                    String body = fetch(url);
                    JSONObject json = new JSONObject(body);
                    // The body is stored only after it parsed as JSON, but before the status
                    // check, so a body reporting status false still replaces the stored fallback.
                    SplashUtils.saveString(activity, isFeatured ? "exit_json" : "splash_json", body);
                    // optString gives "" for a missing key, so an absent or empty link leaves the
                    // previous value in place.
                    if (!json.optString("ac_link").isEmpty()) {
                        SplashUtils.acLink = json.optString("ac_link");
                    }
                    if (!json.optString("privacy_link").isEmpty()) {
                        SplashUtils.privacyLink = json.optString("privacy_link");
                    }
                    // getBoolean throws when "status" is missing or not a boolean, which ends in
                    // the catch with a null result.
                    if (json.getBoolean("status")) {
                        apps = parseApps(json.getJSONArray("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can capture it.
                final ArrayList<AppItem> result = apps;
                // The activity is cast to Callback only here on the main thread; the callback is
                // posted whether or not that activity is still showing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Callback) activity).onAppsLoaded(result, isFeatured);
                    }
                });
            }
        });
    }

    /**
     * Each element needs string fields "name", "icon" and "link"; one missing field throws and
     * discards the whole list. An empty array yields an empty list, which callers treat as a
     * successful load.
     */
    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            apps.add(new AppItem(app.getString("name"), app.getString("icon"), app.getString("link")));
        }
        return apps;
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection throws from getInputStream for HTTP error statuses, so a 404 or 500
        // fails the load; disconnect in finally runs after the stream has closed.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; the buffer grows with the
            // body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
