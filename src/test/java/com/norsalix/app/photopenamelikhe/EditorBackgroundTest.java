/*
 * Robolectric tests that check how the editor activity fills its background, using two layers:
 * img_bg for pictures and img_bg1 for plain colours. Before each test, AppState.hasEdits is
 * cleared and a fresh activity is built. One test walks through the colour picker, a stock image
 * and a swatch, and checks which layer shows after each step. Another traces a gallery pick in
 * order: the permission request, the image chooser, the square uCrop request and the crop result.
 * The last checks that a cancelled pick and an empty result change nothing.
 */
package com.norsalix.app.photopenamelikhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import common.AppState;

/** The editor's backgrounds: colour picker, swatches, stock images, a cropped gallery picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBackgroundTest {
    /**
     * Used by the gallery tests, both to grant storage access and to report it back in
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * These fields are set again in open(), so each test works on its own activity and views.
     */
    private SavePhotolatest editor;
    private ImageView image;
    private ImageView colour;

    @Before
    public void open() {
        // AppState is static and outlives a single test, so the flag is cleared before building;
        // otherwise an earlier test's edit could make the hasEdits checks pass or fail by
        // accident.
        AppState.hasEdits = false;
        editor = Robolectric.buildActivity(SavePhotolatest.class).setup().get();
        image = editor.findViewById(R.id.img_bg);
        colour = editor.findViewById(R.id.img_bg1);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        StartApp.idle();
    }

    /**
     * Compares one midpoint pixel rather than whole bitmaps, so a decoded resource and a scaled
     * copy of it can still be matched.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * A colour background hides the picture layer and shows the colour view, whose background
     * ColorDrawable holds the chosen colour; the cast throws if the background is anything else.
     */
    private void assertColourLayer(int color) {
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, colour.getVisibility());
        assertEquals(color, ((ColorDrawable) colour.getBackground()).getColor());
    }

    @Test
    public void pickerStockImageAndSwatchesSetTheBackground() throws Exception {
        // The colour tab opens a picker dialog; pickRed touches its red corner and confirms.
        click(R.id.lay_font_style);
        EditorTextTest.pickRed((AlertDialog) ShadowDialog.getLatestDialog());
        assertColourLayer(Color.RED);

        // The sticker tab lists the stock backgrounds, and four rows are expected in
        // lay_stiker_bar.
        click(R.id.lay_sticker);
        assertEquals(4, StartApp.rows(editor, R.id.lay_stiker_bar));
        ((ViewGroup) editor.findViewById(R.id.lay_stiker_bar)).getChildAt(1).performClick();
        // The stock image arrives asynchronously, so the test polls until the drawable is set.
        // Child 1 is expected to show bg_2.
        StartApp.waitFor(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, colour.getVisibility());
        assertEquals(centre(BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg_2)),
                centre(((BitmapDrawable) image.getDrawable()).getBitmap()));

        // Cancelling the picker this time leaves the 20-swatch row showing. Index 4 is the fifth
        // swatch, so it should give colour c5.
        click(R.id.lay_font_style);
        ShadowDialog.getLatestDialog().cancel();
        ViewGroup swatches = editor.findViewById(R.id.lnr_font_style);
        assertTrue(swatches.isShown());
        assertEquals(20, swatches.getChildCount());
        swatches.getChildAt(4).performClick();
        assertColourLayer(editor.getResources().getColor(R.color.c5));
    }

    @Test
    public void galleryPictureGoesThroughTheSquareCropToTheImageLayer() throws Exception {
        // Without storage permission, the click only requests it, and the platform records that
        // request as a started activity with code 123.
        click(R.id.lay_gallery);
        // The permission request comes first, not the gallery
        assertEquals(123, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        shadowOf(editor.getApplication()).grantPermissions(STORAGE);
        // Two zeros are PERMISSION_GRANTED for both entries, which lets the gallery pick go ahead.
        editor.onRequestPermissionsResult(123, STORAGE, new int[]{0, 0});

        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // This file is never read, because the crop step is simulated by the test.
        Uri picked = Uri.fromFile(new File(editor.getCacheDir(), "picked.png"));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // A successful pick starts UCropActivity with code 69 on the picked URI, with X aspect 1
        // (square) and PNG compression.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals("PNG", crop.intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen's output: a small PNG
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, colour.getVisibility());
        // Robolectric's MediaStore.getBitmap hands back a blank bitmap: only its arrival is checked
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The crop result alone should mark the editor as edited.
        assertTrue(AppState.hasEdits);
    }

    @Test
    public void cancelledPickAndCameraWithoutDataChangeNothing() {
        // Granting first means the gallery click goes straight to the chooser, with no permission
        // request.
        shadowOf(editor.getApplication()).grantPermissions(STORAGE);
        click(R.id.lay_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // A cancelled pick must not start the crop.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A request code 0 result with RESULT_OK but no data should only show the "Try Again"
        // toast.
        editor.onActivityResult(0, Activity.RESULT_OK, new Intent());
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        // Neither result may start an activity, show the picture layer or set hasEdits.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(View.GONE, image.getVisibility());
        assertFalse(AppState.hasEdits);
    }
}
