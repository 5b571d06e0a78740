/*
 * Gives the Robolectric tests one way to start screens. startServer publishes the server's URL in
 * the promo.url system property before any screen opens. open builds the activity, broadcasts
 * connectivity and idles, in that order. waitFor polls for background results and idles between
 * sleeps. The start test then walks the taps property and prints each screen once its list has
 * loaded.
 */
package com.norsalix.app.photopenamelikhe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import promo.PromoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs the promo stand-in server, launches the manifest's launcher activity as a
 * device would (with the connectivity broadcast), and prints each screen's visible texts and list
 * rows. -Dtaps=getstarted,back,exit_yes taps views by id name ("back" presses back) and follows
 * the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static PromoServer startServer() throws Exception {
        PromoServer server = new PromoServer(0, new File("stubs/promo/apps.json"));
        System.setProperty("promo.url", server.url());
        return server;
    }

    /** Starts an activity as the system would, then delivers the connectivity broadcast. */
    public static Activity open(Intent intent) throws Exception {
        // The intent must name a component, and its class must be an Activity subclass, or
        // asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The broadcast goes out after setup, so receivers the activity registered while being set
        // up are already listening.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and any posted work before the caller checks the screen.
        idle();
        return activity;
    }

    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static void idle() {
        // Runs every main-looper task that is due now, while delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that comes from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s. If the condition never holds, the method just
        // returns and the caller's assertions fail instead.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    public static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // A list without an adapter counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void print(View view, String indent, StringBuilder out) {
        // Hidden views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Rows inside a RecyclerView get a "  | " prefix so list items stand out in the
            // printout.
            String inner = view instanceof RecyclerView ? indent + "  | " : indent;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), inner, out);
            }
        }
    }

    static void printScreen(Activity activity) {
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), "  ", screen);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + "\n" + screen);
    }

    static Activity showLoaded(Activity activity) throws InterruptedException {
        // Screens without rvApplist are printed at once, and others wait until rows arrive or
        // waitFor gives up.
        waitFor(() -> activity.findViewById(R.id.rvApplist) == null || rows(activity, R.id.rvApplist) > 0);
        printScreen(activity);
        return activity;
    }

    @Test
    public void start() throws Exception {
        PromoServer server = startServer();
        try {
            Activity activity = showLoaded(launch());
            String taps = System.getProperty("taps", "");
            // An empty property gives no taps, since splitting "" would give one empty name.
            for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
                if (tap.equals("back")) {
                    activity.onBackPressed();
                } else {
                    activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
                }
                idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // If the tap started an activity, that activity is opened and followed; otherwise
                // the same screen is printed again.
                activity = showLoaded(next != null ? open(next) : activity);
            }
        } finally {
            server.stop();
        }
    }
}
