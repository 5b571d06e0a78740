/*
 * Static lists and links act as process-wide caches shared between screens. Preferences live in a
 * private file named after the app's package.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppItem;

/**
 * Promo lists and links shared by the splash and exit screens, and the preferences they keep.
 */
public class SplashUtils {
    public static ArrayList<AppItem> featuredApps = new ArrayList<>();
    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static String acLink = "";
    public static String privacyLink = "";

    public static String getSavedString(Context context, String key) {
        // Mode 0 is MODE_PRIVATE; a missing key reads back as "".
        return context.getSharedPreferences(context.getPackageName(), 0).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once; a read right after still
        // sees the new value from memory.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }
}
