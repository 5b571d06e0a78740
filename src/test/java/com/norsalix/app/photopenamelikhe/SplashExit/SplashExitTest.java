/*
 * Drives the splash, home and exit screens under Robolectric, with a local promo server started
 * before each test. Each test resets the SplashUtils statics and opens screens through StartApp,
 * so the connectivity broadcast is delivered. It then waits on the main looper for network results
 * before it checks lists, stored preferences, started intents and toasts. Offline cases null the
 * active network and seed the stored JSON that the screens fall back to.
 */
package com.norsalix.app.photopenamelikhe.SplashExit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.photopenamelikhe.R;
import com.norsalix.app.photopenamelikhe.SavePhotolatest;
import com.norsalix.app.photopenamelikhe.SplashExit.Receiver.NetworkChangeReceiver;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.ExitActivity;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.FirstSplashActivity;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.MyCreationActivity;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.SecondSplashActivity;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.ThankyouActivity;
import com.norsalix.app.photopenamelikhe.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import model.AppItem;
import promo.PromoServer;
import util.SplashUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
    /**
     * One kept app plus an ac_link, saved under splash_json or exit_json as the list an offline
     * screen falls back to.
     */
    private static final String KEPT = "{\"status\":true,\"ac_link\":\"market://kept\",\"data\":[{\"name\":\"Kept App\",\"icon\":\"\",\"link\":\"market://details?id=kept\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        // Every screen shares these statics, and without the reset they would keep the lists and
        // link from an earlier test.
        SplashUtils.appList = new ArrayList<>();
        SplashUtils.featuredApps = new ArrayList<>();
        SplashUtils.acLink = "";
        server = StartApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void goOffline() {
        // The screens and NetworkChangeReceiver read a null active network as offline, and it
        // stays null for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String name(RecyclerView list, int row) {
        // Idling first lets the RecyclerView lay out, so the requested row exists.
        StartApp.idle();
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void firstSplashSendsGmOnceLoadsListsAndAdsAndGetStartedOpensHome() throws Exception {
        Activity splash = StartApp.launch();
        // The list is loaded off the main thread, so waitFor keeps idling until both the static
        // list and the adapter hold the three rows.
        StartApp.waitFor(() -> SplashUtils.featuredApps.size() == 3 && StartApp.rows(splash, R.id.rvApplist) == 3);
        StartApp.waitFor(() -> server.gmRequests.size() == 1);
        assertEquals("gm=Photo+Pe+Name+Likhe", server.gmRequests.get(0));
        // After the request, the flag gm is stored as "1" in preferences named after the package;
        // mode 0 is MODE_PRIVATE.
        assertEquals("1", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        assertEquals("market://search?q=pub:Stand-in", SplashUtils.acLink);
        // The native ad card becomes visible, and its container holds exactly one inflated ad
        // view.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cv_native_ad).getVisibility());
        assertEquals(1, ((LinearLayout) splash.findViewById(R.id.native_ad_container)).getChildCount());

        splash.findViewById(R.id.getstarted).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check reads only the
        // newest start.
        assertEquals(SecondSplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launch must not send gm again because the stored flag is now set, and the sleep
        // gives any stray request time to reach the server before the count is checked.
        StartApp.launch();
        Thread.sleep(300);
        StartApp.idle();
        assertEquals(1, server.gmRequests.size());
    }

    @Test
    public void firstSplashFinishesWhenStorageIsRefused() {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Answering request code 111 with two denials for the permissions the activity actually
        // asked for makes it toast and finish.
        splash.onRequestPermissionsResult(111, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions"));
    }

    @Test
    public void offlineScreensShowKeptListsAndIgnoreBrokenOnes() throws Exception {
        goOffline();
        SplashUtils.saveString(app, "splash_json", KEPT);
        Activity splash = StartApp.launch();
        // Offline, the splash list comes from splash_json and acLink from its ac_link.
        assertEquals("Kept App", name(splash.findViewById(R.id.rvApplist), 0));
        assertEquals("market://kept", SplashUtils.acLink);

        // This stale in-memory entry must not show: row 0 is still Kept App, so the exit list is
        // expected to come from exit_json.
        SplashUtils.featuredApps.add(new AppItem("Old", "", ""));
        SplashUtils.saveString(app, "exit_json", KEPT);
        Activity exit = StartApp.open(new Intent(app, ExitActivity.class));
        assertEquals("Kept App", name(exit.findViewById(R.id.rvApplist), 0));

        // An empty data array and a JSON object with no data key both leave the lists at zero rows
        // without throwing.
        SplashUtils.saveString(app, "splash_json", "{\"data\":[]}");
        SplashUtils.saveString(app, "exit_json", "{\"status\":true}");
        assertEquals(0, StartApp.rows(StartApp.launch(), R.id.rvApplist));
        assertEquals(0, StartApp.rows(StartApp.open(new Intent(app, ExitActivity.class)), R.id.rvApplist));
    }

    @Test
    public void homeShowsAnimatedPromoListAndOpensEditorCreationsAndExit() throws Exception {
        Activity home = StartApp.open(new Intent(app, SecondSplashActivity.class));
        StartApp.waitFor(() -> StartApp.rows(home, R.id.rvApplist) == 3);
        RecyclerView list = home.findViewById(R.id.rvApplist);
        assertEquals("Sketch Pad", name(list, 0));
        // Advancing the main looper by 250 ms lets the rows' animation start before its drawable
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Robolectric reports the window as not visible, so the started animation shows as stopped.
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.ratingbar)).getDrawable();
        assertEquals(18, frames.getNumberOfFrames());
        assertTrue(frames.isOneShot());

        home.findViewById(R.id.btn_start).performClick();
        assertEquals(SavePhotolatest.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_mycreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back on the home screen opens the exit screen instead of only closing.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promoRowTapOpensLinkOrToastsInEachList() throws Exception {
        Activity splash = StartApp.launch();
        Activity home = StartApp.open(new Intent(app, SecondSplashActivity.class));
        Activity exit = StartApp.open(new Intent(app, ExitActivity.class));
        Activity[] screens = {splash, home, exit};
        // Each screen's row layout uses its own clickable view id, listed in the same order as
        // screens.
        int[] rowViews = {R.id.cvApp, R.id.card_view, R.id.cv_main2};
        for (int i = 0; i < 3; i++) {
            Activity screen = screens[i];
            // screen is a fresh local on each pass, so the lambda can capture it.
            StartApp.waitFor(() -> StartApp.rows(screen, R.id.rvApplist) == 3);
            StartApp.idle();
            // Row 1 is the second promo app, and its link is what the VIEW intent must carry.
            View row = ((RecyclerView) screen.findViewById(R.id.rvApplist)).getChildAt(1).findViewById(rowViews[i]);
            // With activity checks off, startActivity records the market intent even though
            // nothing can handle it.
            shadowOf(app).checkActivities(false);
            row.performClick();
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("market://details?id=standin.frames", view.getDataString());
            // With checks on, Robolectric throws ActivityNotFoundException for the unhandled
            // market link, and the screen is expected to answer with the Google Play toast.
            shadowOf(app).checkActivities(true);
            row.performClick();
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void exitDialogButtonsAndBack() throws Exception {
        // With no server the fetch fails and acLink stays empty, and the More button answers that
        // with the internet toast.
        server.stop();
        ExitActivity exit = (ExitActivity) StartApp.open(new Intent(app, ExitActivity.class));
        StartApp.waitFor(() -> exit.findViewById(R.id.exit_dialog).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());

        exit.findViewById(R.id.exit_more).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        // Once acLink is set, More opens it as the intent's data.
        SplashUtils.acLink = "market://more";
        exit.findViewById(R.id.exit_more).performClick();
        assertEquals("market://more", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.exit_no).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        // Built without StartApp.open, the screen gets no connectivity broadcast, so the dialog
        // stays hidden until back is pressed.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.exit_dialog).getVisibility());
        again.onBackPressed();
        assertEquals(View.VISIBLE, again.findViewById(R.id.exit_dialog).getVisibility());
        assertFalse(again.isFinishing());
        again.findViewById(R.id.exit_yes).performClick();
        assertEquals(ThankyouActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void receiverForwardsOnlyToTheActivityItWasBuiltWith() {
        // create() alone is enough here, because the receiver is called directly and not through a
        // broadcast.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).create().get();
        goOffline();
        // Built without an activity, the receiver does nothing, even when it is handed the exit
        // activity as its context.
        new NetworkChangeReceiver().onReceive(exit, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.GONE, exit.findViewById(R.id.exit_dialog).getVisibility());
        // Built with the activity, the receiver updates that activity while given only the
        // application context, and it shows the dialog because the network is now offline.
        new NetworkChangeReceiver(exit).onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
    }
}
