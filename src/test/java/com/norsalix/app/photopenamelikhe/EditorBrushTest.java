/*
 * Robolectric tests for the editor's brush tab. openBrushTab builds the activity and switches to
 * that tab before each test. Each test checks a part of the brush's behaviour: painting a stroke
 * and reading it back with captureDrawing, keeping that stroke across tab switches and through
 * save, picking a brush in BrushSelectActivity and feeding the result back, the size and opacity
 * seekbars, and the colour dialog. Strokes are made by sending synthetic MotionEvents to lnr_draw.
 * The pixel at (50, 50) sits on the stroke, so it serves as the probe.
 */
package com.norsalix.app.photopenamelikhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneza.drawing.Brush;
import com.telneza.drawing.Brushes;
import com.telneza.drawing.PaintView;
import com.telneza.widget.PopupSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.colorpicker.ColorPickerDialog;
import common.AppState;

/**
 * The editor's brush tab: painting, brush choice, size and opacity seekbars, brush colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBrushTest {

    /**
     * The main looper is drained after the tab click so that work posted by the switch has run
     * before the test looks at views.
     */
    private SavePhotolatest openBrushTab() {
        SavePhotolatest editor = Robolectric.buildActivity(SavePhotolatest.class).setup().get();
        editor.findViewById(R.id.lay_brush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * downTime is 0 and the event time is x, so events along a stroke get increasing timestamps.
     * Metastate is 0.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, (long) x, action, x, y, 0));
    }

    /** Paints a line across lnr_draw at y = 50 and returns the captured pixel at (50, 50). */
    private static int strokeAndCapture(SavePhotolatest editor) {
        // The stroke runs from x 20 to 80 along y 50, so the probe pixel (50, 50) lies in the
        // middle of it.
        View draw = editor.findViewById(R.id.lnr_draw);
        touch(draw, MotionEvent.ACTION_DOWN, 20, 50);
        touch(draw, MotionEvent.ACTION_MOVE, 50, 50);
        touch(draw, MotionEvent.ACTION_MOVE, 80, 50);
        touch(draw, MotionEvent.ACTION_UP, 80, 50);
        return editor.captureDrawing().getPixel(50, 50);
    }

    /**
     * Robolectric's drawable shadow records the resource the drawable was loaded from, which
     * identifies the brush texture on the button.
     */
    private static int textureOf(SavePhotolatest editor) {
        ImageView button = editor.findViewById(R.id.firstBrushButton);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void strokeShowsInTheCapturedPictureAtTheSeededOpacity() {
        SavePhotolatest editor = openBrushTab();
        // The canvas is white before any stroke.
        assertEquals(Color.WHITE, editor.captureDrawing().getPixel(50, 50));
        int pixel = strokeAndCapture(editor);
        // Brush 0's #333333 at opacity 50 over the white background
        assertEquals(0x99, Color.red(pixel), 3);
        // Equal red and blue confirm the stroke stays grey.
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }

    /** On the default screen the square does not fit, so each tab's panel resizes the paint view. */
    @Test
    public void strokeSurvivesSwitchingThroughTheTabsAndIsSaved() throws Exception {
        SavePhotolatest editor = openBrushTab();
        int stroke = strokeAndCapture(editor);
        // Every tab is visited and the loop ends back on brush. The colour tab opens a dialog,
        // which is cancelled so the next click reaches the activity.
        for (int tab : new int[] {R.id.lay_text, R.id.lay_font_style, R.id.lay_sticker, R.id.lay_brush}) {
            editor.findViewById(tab).performClick();
            if (tab == R.id.lay_font_style)
                ShadowDialog.getLatestDialog().cancel();
            StartApp.idle();
        }
        // The probe pixel must be the same after the panels resized the paint view.
        assertEquals(stroke, editor.captureDrawing().getPixel(50, 50));
        // Painting alone does not mark the editor as edited; an added text would.
        AppState.hasEdits = true;
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        StartApp.waitFor(editor::isFinishing);
        // savedFile is the static path that save sets. The decoded PNG must carry the same pixel
        // at the same spot.
        assertEquals(stroke, BitmapFactory.decodeFile(SavePhotolatest.savedFile.getPath()).getPixel(50, 50));
    }

    @Test
    public void editorStartsWithBrushZeroAndShowsItsTexture() {
        // The editor is expected to start with brush 0, including its index, its colour and the
        // texture shown on the brush button.
        Brush[] brushes = Brushes.getAll(RuntimeEnvironment.getApplication());
        SavePhotolatest editor = openBrushTab();
        PaintView paint = editor.findViewById(R.id.paint_view);
        assertEquals(0, paint.getBrush().index);
        assertEquals(brushes[0].color, editor.brushColor);
        assertEquals(brushes[0].textureResId, textureOf(editor));
    }

    @Test
    public void brushButtonPicksABrushInBrushSelectActivity() {
        SavePhotolatest editor = openBrushTab();
        // The brush button starts the picker with code 3 and passes the current brush as brushId.
        editor.findViewById(R.id.firstBrushButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("brushId", -1));

        // BrushSelectActivity is built from the exact intent the editor sent, so it sees brushId
        // 0.
        BrushSelectActivity select = Robolectric.buildActivity(BrushSelectActivity.class,
                started.intent).setup().get();
        LinearLayout list = select.findViewById(R.id.brushList);
        // There are three brushes. Only the current one, row 0, gets a background highlight.
        assertEquals(3, list.getChildCount());
        assertNotNull(list.getChildAt(0).getBackground());
        assertNull(list.getChildAt(2).getBackground());
        // Tapping a row finishes the picker with RESULT_OK, and its result intent is then handed
        // back to the editor.
        list.getChildAt(2).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK,
                shadowOf(select).getResultIntent());
        PaintView paint = editor.findViewById(R.id.paint_view);
        // Brush 2 becomes current, and the button shows its soft texture.
        assertEquals(2, paint.getBrush().index);
        assertEquals(R.drawable.texture_soft, textureOf(editor));
        // An index outside the list is ignored
        editor.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("brushId", 3));
        assertEquals(2, editor.selectedBrushId);
    }

    @Test
    public void seekbarsSetSizeWhenTheDragEndsAndOpacityWhileDragging() {
        SavePhotolatest editor = openBrushTab();
        PaintView paint = editor.findViewById(R.id.paint_view);
        PopupSeekBar size = editor.findViewById(R.id.sizePopupSeekbar);
        PopupSeekBar opacity = editor.findViewById(R.id.opacityPopupSeekbar);
        // Pencil: 6 between 2 and 24
        assertEquals(18, size.getProgress());
        assertEquals(50, opacity.getProgress());

        // While the thumb is dragged to the end, the popup shows 24 but the brush keeps size 6.
        // The size changes only on ACTION_UP, when the popup also closes.
        touch(size, MotionEvent.ACTION_DOWN, 10, 5);
        touch(size, MotionEvent.ACTION_MOVE, size.getWidth(), 5);
        assertTrue(size.valuePopup.isShowing());
        assertEquals("24", popupText(size, R.id.sizePopupText));
        assertEquals(6, paint.getBrush().currentSize, 0);
        touch(size, MotionEvent.ACTION_UP, size.getWidth(), 5);
        assertFalse(size.valuePopup.isShowing());
        assertEquals(24, paint.getBrush().currentSize, 0);

        // Opacity 100 makes the stroke fully opaque, so the probe reads #333333 exactly, where at
        // opacity 50 it read 0x99.
        touch(opacity, MotionEvent.ACTION_DOWN, 10, 5);
        touch(opacity, MotionEvent.ACTION_MOVE, opacity.getWidth(), 5);
        assertEquals("100", popupText(opacity, R.id.opacityPopupText));
        touch(opacity, MotionEvent.ACTION_UP, opacity.getWidth(), 5);
        assertEquals(0xFF333333, strokeAndCapture(editor));
    }

    /**
     * Reads the value text inside the seekbar's popup, with the popup layout's text id passed in.
     */
    private static String popupText(PopupSeekBar bar, int id) {
        return ((TextView) bar.valuePopup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void colourButtonSetsTheBrushColourOnOkOnly() {
        SavePhotolatest editor = openBrushTab();
        // Cancel must close the dialog and leave the colour alone; only OK copies dialog.color
        // into brushColor.
        int start = editor.brushColor;
        View button = editor.findViewById(R.id.rl_brushColorPicker);
        button.performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(start, dialog.color);
        dialog.color = 0xFF00FF00;
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(start, editor.brushColor);

        button.performClick();
        dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        dialog.color = 0xFF00FF00;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, editor.brushColor);
    }

    @Test
    public void wheelGivesAHueWhenThePickerOpensOnBlack() {
        // Starting from black checks that the wheel still gives a saturated, bright colour once
        // the brightness bar is moved.
        SavePhotolatest editor = openBrushTab();
        editor.setBrushColor(Color.BLACK);
        editor.findViewById(R.id.rl_brushColorPicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The wheel is the first child of the preview's grandparent, and the brightness bar is the
        // first child of the second child.
        ViewGroup content = (ViewGroup) dialog.colorPreview.getParent().getParent();
        View wheel = content.getChildAt(0);
        View bar = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        // Top of the wheel, then the bright end of the brightness bar
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 0);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        float[] hsv = new float[3];
        Color.colorToHSV(editor.brushColor, hsv);
        // Saturation and value above 0.9 show that both touches took effect.
        assertTrue(hsv[1] > 0.9f);
        assertTrue(hsv[2] > 0.9f);
    }
}
