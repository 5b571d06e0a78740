/*
 * Writes real PNG files into the app's save folder on Robolectric's external storage, then opens
 * the creations screen through the home screen's button, as a user would. Rows are found by child
 * index in rv_creations, and the empty view is read through the activity's static noImageView.
 * Delete and share are checked through the latest AlertDialog and the started chooser intent.
 */
package com.norsalix.app.photopenamelikhe.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.photopenamelikhe.EditorSaveTest;
import com.norsalix.app.photopenamelikhe.R;
import com.norsalix.app.photopenamelikhe.SavePhotolatest;
import com.norsalix.app.photopenamelikhe.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * My creations, opened from the home screen: the saved pictures with preview, delete and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {

    /**
     * Every file gets PNG bytes, notes.txt included, so only its name can keep it out of the list.
     */
    private static File png(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), SavePhotolatest.saveFolderPath);
        // mkdirs makes the folder on the first call, and later calls find it and leave it alone.
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Going through the home button uses the exact intent home sends, and StartApp.open then sends
     * the broadcast and idles.
     */
    private static Activity openFromHome() throws Exception {
        Activity home = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        home.findViewById(R.id.btn_mycreation).performClick();
        return StartApp.open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * position is a child index, so it reaches only rows that are already laid out.
     */
    private static View row(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_creations);
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void listsTheSavedPngsByNameAndATapShowsThePreview() throws Exception {
        png("IMG_20240101_090000.png");
        png("IMG_20240102_090000.png");
        png("notes.txt");
        Activity activity = openFromHome();
        // Two of the three files count, because the .txt file is skipped.
        assertEquals(2, StartApp.rows(activity, R.id.rv_creations));
        assertEquals(View.GONE, MyCreationActivity.noImageView.getVisibility());
        // Row 0 holds the later of the two names, which is also the file written last.
        assertEquals("IMG_20240102_090000.png", ((TextView) row(activity, 0, R.id.txtTitle)).getText().toString());

        row(activity, 0, R.id.iv_creationimage).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_creationzoom)).getDrawable());
    }

    @Test
    public void withNoPicturesTheNoImageViewShows() throws Exception {
        Activity activity = openFromHome();
        assertEquals(0, StartApp.rows(activity, R.id.rv_creations));
        assertEquals(View.VISIBLE, MyCreationActivity.noImageView.getVisibility());
    }

    /**
     * button is a DialogInterface constant, and idling afterwards lets the dialog's work and the
     * list update run before the checks.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        StartApp.idle();
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesTheFileAndTheRow() throws Exception {
        File file = png("IMG_20240101_090000.png");
        Activity activity = openFromHome();
        row(activity, 0, R.id.ic_delete).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(1, StartApp.rows(activity, R.id.rv_creations));

        row(activity, 0, R.id.ic_delete).performClick();
        // Positive deletes both the file and the row, and with no rows left the empty view shows
        // again.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, StartApp.rows(activity, R.id.rv_creations));
        assertEquals(View.VISIBLE, MyCreationActivity.noImageView.getVisibility());
    }

    @Test
    public void shareSendsTheFileWithTheAppNameText() throws Exception {
        File file = png("IMG_20240101_090000.png");
        Activity activity = openFromHome();
        row(activity, 0, R.id.ic_share).performClick();
        // peek leaves the intent in place, unlike getNextStartedActivity.
        Intent chooser = shadowOf(activity).peekNextStartedActivity();
        // The chooser carries the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(com.wang.avi.R.string.app_name) + " Create By"));
        // The shared path must be the file written above.
        assertEquals(file.getPath(), EditorSaveTest.sharedPath(activity));
    }
}
