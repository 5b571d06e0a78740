/*
 * Robolectric tests for the editor's clear, save, share and back actions, and for ShareActivity,
 * which a save opens. Each test resets the static AppState flags and SavePhotolatest.savedFile,
 * grants storage and camera permissions, and builds a fresh editor. makePicture builds a known
 * picture: a blue swatch background, a stroke along y = 50 and a "WWW" text sticker. The tests
 * then read pixels from captureDrawing or from the saved PNG. sharedPath unwraps the chooser
 * intent that a share starts and returns the file it sends; it is public so other tests can use
 * it.
 */
package com.norsalix.app.photopenamelikhe;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.norsalix.app.photopenamelikhe.SplashExit.activities.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

import common.AppState;

/**
 * The editor's clear, save, share and back, and the share screen a save opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveTest {
    /** Swatch 8, colour c8 */
    private static final int BLUE = 0xFF2196F3;
    /**
     * The controller is kept so that makePicture can pause and resume the editor around the text
     * screen.
     */
    private ActivityController<SavePhotolatest> controller;
    private SavePhotolatest editor;

    @Before
    public void openEditor() {
        // Permissions are granted to the application before the activity is built, so every test
        // starts with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        // These statics survive between tests, so each one is cleared here, along with the saved
        // file path.
        AppState.hasEdits = AppState.textPending = AppState.stickerPending = AppState.editorClosed = false;
        AppState.currentTextSticker = null;
        SavePhotolatest.savedFile = null;
        controller = Robolectric.buildActivity(SavePhotolatest.class).setup();
        editor = controller.get();
    }

    /**
     * Every event is at y = 50, so a stroke drawn with it passes through pixel (50, 50).
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, (long) x, action, x, 50, 0));
    }

    /** Blue background, a stroke along y = 50 and the text "WWW" typed in AddTextv. */
    private void makePicture() {
        ((ViewGroup) editor.findViewById(R.id.lnr_font_style)).getChildAt(7).performClick();
        // Swatch index 7 is the eighth swatch, which is BLUE.
        editor.findViewById(R.id.lay_brush).performClick();
        StartApp.idle();
        View draw = editor.findViewById(R.id.lnr_draw);
        touch(draw, MotionEvent.ACTION_DOWN, 20);
        touch(draw, MotionEvent.ACTION_MOVE, 80);
        touch(draw, MotionEvent.ACTION_UP, 80);
        editor.findViewById(R.id.txt_addnewtext).performClick();
        // The add-text screen is built from the intent the editor started. After Done, the editor
        // is paused and resumed so that it picks up the new text.
        Activity add = Robolectric.buildActivity(AddTextv.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edt_text)).setText("WWW");
        add.findViewById(R.id.btn_done).performClick();
        controller.pause().resume();
        StartApp.idle();
    }

    /** Dark pixels on the text's middle line (the sticker layer sits at 10,10 in lnr_draw). */
    private static long textPixels(Bitmap picture) {
        // The sticker bounds are in sticker-view coordinates, and +10 moves them into picture
        // coordinates. The blue background has blue 0xF3 and white has 0xFF, so only dark text
        // pixels pass the < 64 test.
        RectF box = AppState.currentTextSticker.getBounds();
        return IntStream.range((int) box.left + 10, (int) box.right + 10)
                .filter(x -> Color.blue(picture.getPixel(x, (int) box.centerY() + 10)) < 64).count();
    }

    /** The file a chooser started by the activity shares. */
    public static String sharedPath(Activity activity) {
        // The share must be a chooser whose EXTRA_INTENT carries the file URI in EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    @Test
    public void clearAsksThenLeavesAWhitePictureAndNoEdits() {
        makePicture();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the confirmation is only showing, the picture is unchanged and (50, 100) is still
        // the blue background.
        assertEquals(BLUE, editor.captureDrawing().getPixel(50, 100));
        // Confirming must leave every pixel white and all three edit flags false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        Bitmap picture = editor.captureDrawing();
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        assertTrue(Arrays.stream(pixels).allMatch(pixel -> pixel == Color.WHITE));
        assertFalse(AppState.hasEdits || AppState.textPending || AppState.stickerPending);
    }

    @Test
    public void saveWithoutAnEditRefuses() {
        // With no edit made, save shows a toast and writes nothing.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Sorry!, You are not doing anything.", ShadowToast.getTextOfLatestToast());
        assertNull(SavePhotolatest.savedFile);
    }

    /** On a phone-sized screen the picture is the square canvas with its margins, nothing below it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void saveWritesThePictureAndTheShareScreenShowsAndSharesIt() throws Exception {
        makePicture();
        View paint = editor.findViewById(R.id.paint_view);
        // At 360dp wide with the default density, the square paint view is 360 px tall.
        assertEquals(360, paint.getHeight());
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        StartApp.waitFor(editor::isFinishing);
        File saved = SavePhotolatest.savedFile;
        // The file goes in "Photo Pe Name Likhe" under external storage, named IMG_ followed by 8
        // digits, an underscore, 6 digits and .png.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Pe Name Likhe"), saved.getParentFile());
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG is 20 px larger than the paint view in each direction, which matches the 10 px
        // offset used by textPixels.
        assertEquals(paint.getWidth() + 20, png.getWidth());
        assertEquals(paint.getHeight() + 20, png.getHeight());
        // (50, 100) is background only. At (50, 50) the stroke pushes blue below 0xC0, and the
        // text row must hold dark pixels.
        assertEquals(BLUE, png.getPixel(50, 100));
        assertTrue(Color.blue(png.getPixel(50, 50)) < 0xC0);
        assertTrue(textPixels(png) > 0);
        // The first broadcast the save sends carries the saved file's URI.
        assertEquals(Uri.fromFile(saved), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        ImageView shown = share.findViewById(R.id.iv_saved);
        // ShareActivity must show a bitmap identical to the saved PNG, and its share button must
        // send that same file.
        assertTrue(png.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        share.findViewById(R.id.btn_share).performClick();
        assertEquals(saved.getPath(), sharedPath(share));
    }

    @Test
    public void shareSendsTheSavedPngFromTheMenuAfterItsDelayAndFromTheTab() {
        // A menu share with no edits still works. It shows a loading dialog and starts nothing
        // until 1500 ms pass, then closes the dialog and shares savedFile.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(editor).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(loading.isShowing());
        assertEquals(SavePhotolatest.savedFile.getPath(), sharedPath(editor));

        // savedFile is cleared so the share tab has to set it again. This share starts at once,
        // with no delay.
        SavePhotolatest.savedFile = null;
        editor.findViewById(R.id.lay_share).performClick();
        assertEquals(SavePhotolatest.savedFile.getPath(), sharedPath(editor));
    }

    /**
     * The back confirmation is an androidx AlertDialog, unlike the clear dialog.
     */
    private static void answer(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        StartApp.idle();
    }

    @Test
    public void backAsksAndOnlyYesResetsTheStateAndCloses() {
        makePicture();
        editor.onBackPressed();
        // "No" keeps the editor open with its edit.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        assertTrue(AppState.hasEdits);

        editor.onBackPressed();
        // "Yes" finishes the editor, sets editorClosed and clears hasEdits and the current text
        // sticker.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertTrue(AppState.editorClosed);
        assertFalse(AppState.hasEdits);
        assertNull(AppState.currentTextSticker);
    }
}
