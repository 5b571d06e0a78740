/*
 * Robolectric tests for the editor's text tab. A text is added by tapping txt_addnewtext, building
 * AddTextv from the intent that was started, typing and pressing Done, while the editor is paused
 * and then resumed. The tests check that the text appears in captureDrawing, that it can be
 * dragged and re-selected by a tap, and that a font row and the colour picker act only on the
 * selected text, with a toast when there is none. drag and pickRed are package-visible, and
 * EditorBackgroundTest also uses pickRed.
 */
package com.norsalix.app.photopenamelikhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import common.AppState;

/** The editor's text tab: adding, selecting and dragging text, fonts, text colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextTest {
    /**
     * Set by openTextTab, which must run before addText uses it.
     */
    private ActivityController<SavePhotolatest> controller;

    @Before
    public void reset() {
        // These statics carry over between tests, so each test starts with no pending text, no
        // edits and no selected sticker.
        AppState.textPending = false;
        AppState.hasEdits = false;
        AppState.currentTextSticker = null;
    }

    private SavePhotolatest openTextTab() {
        controller = Robolectric.buildActivity(SavePhotolatest.class).setup();
        controller.get().findViewById(R.id.lay_text).performClick();
        StartApp.idle();
        return controller.get();
    }

    /** Types the text in the screen "Add text" opens, taps Done, then resumes the editor. */
    private AddTextv addText(String text) {
        SavePhotolatest editor = controller.get();
        editor.findViewById(R.id.txt_addnewtext).performClick();
        AddTextv add = Robolectric.buildActivity(AddTextv.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // The editor is paused before Done and resumed after it, the way it goes behind the add
        // screen and comes back.
        controller.pause();
        ((EditText) add.findViewById(R.id.edt_text)).setText(text);
        add.findViewById(R.id.btn_done).performClick();
        controller.resume();
        StartApp.idle();
        return add;
    }

    /** Touches down at (x, y) and lifts dy lower; dy 0 is a tap. */
    static void drag(View view, float x, float y, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Only ACTION_DOWN is at y; the move and the up are at y + dy. Every event has time 0.
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, i == 0 ? y : y + dy, 0));
        }
    }

    /** Counts the pixels of the given colour in the captured picture. */
    private static long pixels(SavePhotolatest editor, int color) {
        Bitmap picture = editor.captureDrawing();
        int[] all = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(all, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        // Counts exact colour matches only, so anti-aliased edge pixels are not included.
        return Arrays.stream(all).filter(pixel -> pixel == color).count();
    }

    @Test
    public void typedTextShowsOnTheCanvasAndCanBeDraggedAndTapped() {
        SavePhotolatest editor = openTextTab();
        // Text made only of spaces is rejected: the add screen stays open and no edit is recorded.
        AddTextv empty = addText("  ");
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        assertFalse(AppState.hasEdits);

        assertTrue(addText("Ravi").isFinishing());
        TextSticker ravi = AppState.currentTextSticker;
        assertTrue(AppState.hasEdits);
        assertTrue(pixels(editor, Color.BLACK) > 0);

        View stickers = editor.findViewById(R.id.sticker_view);
        RectF start = ravi.getBounds();
        // Dragging from the sticker's centre by 80 must move its top by exactly 80.
        drag(stickers, start.centerX(), start.centerY(), 80);
        assertEquals(start.top + 80, ravi.getBounds().top, 0.01);

        // A new text becomes the selected sticker. Tapping Ravi's moved centre, 80 below its old
        // centre, selects Ravi again.
        addText("Sita");
        assertNotEquals(ravi, AppState.currentTextSticker);
        drag(stickers, start.centerX(), start.centerY() + 80, 0);
        assertSame(ravi, AppState.currentTextSticker);
    }

    @Test
    public void fontRowAppliesItsFontToTheSelectedText() {
        SavePhotolatest editor = openTextTab();
        LinearLayout fonts = editor.findViewById(R.id.lnr_fontlist);
        // There are 30 font rows. Row index 6 is labelled "Name 7" and is expected to use a7.ttf.
        assertEquals(30, fonts.getChildCount());
        View row = fonts.getChildAt(6);
        assertEquals("Name 7", ((TextView) row.findViewById(R.id.txtFont)).getText().toString());
        row.performClick();
        // With no text selected, the row only shows a toast.
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());

        addText("Ravi");
        TextSticker ravi = AppState.currentTextSticker;
        Paint font = new Paint();
        // Expected width: 32 sp becomes pixels through scaledDensity, then "Ravi" is measured in
        // a7.ttf and rounded up. The sticker is a different width before the row is tapped and
        // exactly this width after.
        font.setTextSize(32 * editor.getResources().getDisplayMetrics().scaledDensity);
        font.setTypeface(Typeface.createFromAsset(editor.getAssets(), "a7.ttf"));
        int width = (int) Math.ceil(font.measureText("Ravi"));
        assertNotEquals(width, ravi.getWidth());
        row.performClick();
        assertEquals(width, ravi.getWidth());
    }

    @Test
    public void colourPickerOpensOnTheLastColourAndColoursTheSelectedText() {
        SavePhotolatest editor = openTextTab();
        View button = editor.findViewById(R.id.img_color);
        button.performClick();
        // With no text selected, the colour button shows a toast and opens no dialog.
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        addText("Ravi");
        button.performClick();
        pickRed((AlertDialog) ShadowDialog.getLatestDialog());
        // After red is picked, no black text pixels may remain.
        assertEquals(0, pixels(editor, Color.BLACK));
        assertTrue(pixels(editor, Color.RED) > 0);

        button.performClick();
        // On reopening, the picker's "old colour" patch shows red, the colour just applied.
        View old = ShadowDialog.getLatestDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_oldColor);
        assertEquals(Color.RED, ((ColorDrawable) old.getBackground()).getColor());
    }

    /** Touches the picker's top right corner (hue 0 from black: red) and taps OK. */
    static void pickRed(AlertDialog dialog) {
        StartApp.idle();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A tap at (width, 0) is the top-right corner of the saturation/brightness square.
        drag(square, square.getWidth(), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
    }
}
