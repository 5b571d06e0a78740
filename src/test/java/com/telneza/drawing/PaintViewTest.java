/*
 * Exercises PathSmoother with bare samples and PaintView with synthetic touches, drawn into a 100
 * by 100 bitmap under native graphics. The smoother tests check how far along the length a point
 * can be asked for and the rate returned in pos[2]. The view tests check the stroke's colour, its
 * alpha after a cancel or a lift, and clear().
 */
package com.telneza.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewTest {

    @Test
    public void smootherSamplesByLengthOnlyAsFarAsThePathHasSettled() {
        PathSmoother smoother = newSmoother();
        float[] pos = new float[3];
        smoother.pressPoint(0, 0, 0);
        // A single press point gives no settled length, so even length 0 is refused.
        assertFalse(smoother.getPointAt(0, pos));
        smoother.addSample(10, 0, 10, true);
        smoother.addSample(20, 0, 20, true);
        // With two moving samples, the path is settled only up to length 10, so 11 is refused.
        assertTrue(smoother.getPointAt(10, pos));
        assertEquals(10, pos[0], 0.01);
        assertFalse(smoother.getPointAt(11, pos));
        // Lifting settles the path up to the last sample
        smoother.addSample(20, 0, 30, false);
        assertTrue(smoother.getPointAt(20, pos));
        assertEquals(20, pos[0], 0.01);
    }

    @Test
    public void smootherRateIsRightWhereTheLengthCurveIsStraight() {
        PathSmoother smoother = newSmoother();
        float[] pos = new float[3];
        smoother.pressPoint(0, 0, 0);
        smoother.addSample(10, 0, 10, true);
        smoother.addSample(20, 0, 20, true);
        smoother.addSample(30, 0, 40, true);
        // Lengths 10, 15, 20 lie on a line; times 10, 15, 22.5 do not. Halfway the length grows
        // 10 and the time 12.5 per unit of the curve's parameter.
        assertTrue(smoother.getPointAt(15, pos));
        // pos[2] is the length rate over the time rate at that point: 10 / 12.5 = 0.8.
        assertEquals(0.8, pos[2], 0.001);
    }

    @Test
    public void cancelledStrokeIsClosedAtTheAlphaItWasDrawnWith() {
        PaintView view = strokeAtHalfAlpha(MotionEvent.ACTION_CANCEL);
        // Changing the alpha after the cancel must not repaint the closed stroke, so it stays near
        // 127, half of 255.
        view.setDrawingAlpha(1);
        assertEquals(127, Color.alpha(draw(view).getPixel(50, 50)), 1);
    }

    @Test
    public void strokePaintsInTheColourAtTheAlphaAndAClears() {
        PaintView view = strokeAtHalfAlpha(MotionEvent.ACTION_UP);
        int pixel = draw(view).getPixel(50, 50);
        // Overlapping tip stamps stay at the drawing alpha
        assertEquals(127, Color.alpha(pixel), 1);
        // 0xC0 = 192 is the green channel of 0xFF00C000, and red stays 0.
        assertEquals(192, Color.green(pixel), 2);
        assertEquals(0, Color.red(pixel));
        // y = 20 lies off the stroke, so that pixel stays fully transparent.
        assertEquals(0, draw(view).getPixel(50, 20));
        view.clear();
        assertEquals(0, draw(view).getPixel(50, 50));
    }

    /**
     * The callbacks are no-ops because these tests only read getPointAt.
     */
    private static PathSmoother newSmoother() {
        return new PathSmoother() {
            public void addPoint(float x, float y) {}
            public void addTimedPoint(float x, float y, float tMillis) {}
            public void onStop() {}
        };
    }

    /** A green stroke across y = 50 at alpha 0.5, ended by lastAction. */
    private static PaintView strokeAtHalfAlpha(int lastAction) {
        PaintView view = new PaintView(RuntimeEnvironment.getApplication(), null);
        view.setBrush(Brushes.getAll(RuntimeEnvironment.getApplication())[0]);
        view.setDrawingColor(0xFF00C000);
        view.setDrawingAlpha(0.5f);
        // Laying out at 100 by 100 gives the view a size, so touches at x 10 to 90 land inside it.
        view.layout(0, 0, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 50);
        touch(view, MotionEvent.ACTION_MOVE, 90);
        touch(view, lastAction, 90);
        return view;
    }

    private static void touch(PaintView view, int action, float x) {
        // The event time equals x in milliseconds, so the stroke moves at a constant speed along y
        // = 50.
        view.dispatchTouchEvent(MotionEvent.obtain(0, (long) x, action, x, 50, 0));
    }

    private static Bitmap draw(PaintView view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
