/*
 * Runs the launcher path against a local promo server: the manifest's launch activity must be the
 * first splash screen, and once the server's three rows reach its list, the first row's name is
 * checked.
 */
package com.norsalix.app.photopenamelikhe;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.photopenamelikhe.SplashExit.activities.FirstSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import promo.PromoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherShowsPromoRowsFromServer() throws Exception {
        PromoServer server = StartApp.startServer();
        try {
            Activity activity = StartApp.launch();
            assertTrue(activity instanceof FirstSplashActivity);
            StartApp.waitFor(() -> StartApp.rows(activity, R.id.rvApplist) == 3);
            RecyclerView list = activity.findViewById(R.id.rvApplist);
            // Idling lets the RecyclerView lay out its children, so getChildAt(0) returns a row.
            StartApp.idle();
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("Sketch Pad", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            server.stop();
        }
    }
}
