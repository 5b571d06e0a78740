package com.telneza.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints touch strokes by stamping the brush's tips along the smoothed touch path. A stroke is
 * stamped opaque onto its own layer, which is shown and then merged into the painting at the
 * drawing alpha, so overlapping stamps do not build up past that alpha.
 */
public class PaintView extends View {
    private Brush brush;
    private Drawable[] tips = new Drawable[0];
    private int color;
    private final Paint alphaPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap painting;
    private Bitmap strokeLayer;
    private Canvas paintingCanvas;
    private Canvas strokeCanvas;
    private final Stroke stroke = new Stroke();

    public PaintView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrush(final Brush brush) {
        this.brush = brush;
        // mutate() gives each tip its own state, so the colour filter does not reach other users
        // of the same drawable.
        tips = new Drawable[brush.tipResIds.length];
        for (int i = 0; i < tips.length; ++i)
            tips[i] = getResources().getDrawable(brush.tipResIds[i]).mutate();
        // Reapplies the current colour to the new tips; color is 0 until setDrawingColor is
        // called.
        setDrawingColor(color);
    }

    public Brush getBrush() {
        return brush;
    }

    public void setDrawingColor(final int color) {
        this.color = color;
        // SRC_IN keeps each tip's alpha shape and replaces its colour with the drawing colour.
        for (Drawable tip : tips)
            tip.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * alpha runs from 0 (clear) to 1 (opaque).
     */
    public void setDrawingAlpha(final float alpha) {
        // For example, 0.5 gives 127 after truncation.
        alphaPaint.setAlpha((int) (255 * alpha));
        // Redraw, because the live stroke layer is shown through alphaPaint.
        invalidate();
    }

    public void setDrawingScaledSize(final float ratio) {
        // brush must have been set first; this dereferences it.
        brush.setSizeRatio(ratio);
    }

    public float getDrawingScaledSize() {
        return brush.getSizeRatio();
    }

    /**
     * Clears the painting.
     */
    public void clear() {
        if (painting == null)
            return;
        painting.eraseColor(0);
        strokeLayer.eraseColor(0);
        invalidate();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes create nothing, and a size that fits the current bitmaps keeps them.
        if (w <= 0 || h <= 0 || painting != null && w <= painting.getWidth() && h <= painting.getHeight())
            return;
        // A size change keeps what was painted: the bitmaps only grow, so a view squeezed smaller
        // and grown back shows its whole painting again.
        painting = grow(painting, w, h);
        strokeLayer = grow(strokeLayer, w, h);
        // The canvases are rebuilt because the old ones draw into the replaced bitmaps.
        paintingCanvas = new Canvas(painting);
        strokeCanvas = new Canvas(strokeLayer);
    }

    /**
     * A bitmap at least w by h holding the old one's pixels at its top left.
     */
    private static Bitmap grow(final Bitmap old, final int w, final int h) {
        if (old == null)
            return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Bitmap grown = Bitmap.createBitmap(Math.max(w, old.getWidth()), Math.max(h, old.getHeight()), Bitmap.Config.ARGB_8888);
        // The old bitmap is copied unscaled at 0,0, so painted pixels keep their screen positions.
        new Canvas(grown).drawBitmap(old, 0, 0, null);
        return grown;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (painting == null)
            return;
        canvas.drawBitmap(painting, 0, 0, null);
        // The stroke in progress is drawn at the drawing alpha, the same way onStop merges it.
        canvas.drawBitmap(strokeLayer, 0, 0, alphaPaint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Before the first layout, or while there is no brush, touches are not consumed.
        if (painting == null || brush == null)
            return false;
        stroke.onTouchEvent(event);
        invalidate();
        return true;
    }

    /**
     * Stamps a tip every spacing * current size along the smoothed path, as far as the smoother
     * has settled it; the press point gets the first stamp.
     */
    private class Stroke extends PathSmoother {
        private final float[] pos = new float[3];
        private float nextLength;
        private int tipIndex;

        private void stamp(final float x, final float y) {
            // Tips are used in turn, one per stamp, starting again at tip 0 for each stroke.
            final Drawable tip = tips[tipIndex++ % tips.length];
            // The radius is at least 1 px. For example, currentSize 9 rounds 4.5 up to r = 5, a 10
            // px square.
            final int r = Math.max(1, Math.round(brush.currentSize / 2));
            tip.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            tip.draw(strokeCanvas);
        }

        @Override
        public void addPoint(final float x, final float y) {
            tipIndex = 0;
            stamp(x, y);
            nextLength = step();
        }

        @Override
        public void addTimedPoint(final float x, final float y, final float tMillis) {
            // This stamps every point the smoother can already give at the next distance; the rest
            // waits for more input.
            while (getPointAt(nextLength, pos)) {
                stamp(pos[0], pos[1]);
                nextLength += step();
            }
        }

        private float step() {
            // The step is at least 1 px, so a zero size or spacing cannot loop forever. For
            // example, spacing 0.25 and size 20 give 5 px.
            return Math.max(1, brush.spacing * brush.currentSize);
        }

        @Override
        public void onStop() {
            // The stroke is merged at the drawing alpha, then cleared so the next stroke starts
            // empty.
            paintingCanvas.drawBitmap(strokeLayer, 0, 0, alphaPaint);
            strokeLayer.eraseColor(0);
        }
    }
}
