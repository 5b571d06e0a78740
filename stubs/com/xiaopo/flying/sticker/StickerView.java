/*
 * Stickers sit in a list drawn in order over the children, so the last one is on top. A touch down
 * selects the topmost sticker whose bounds hold the point, or clears the selection and declines
 * the gesture when none does. Moves shift it by the step since the last event, pushed back inside
 * the view when constrained. A lift closer than the touch slop to the down point is a click, else
 * a drag finished.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker library's StickerView: draws its stickers over its children and lets a
 * touch select and drag them. A touch that barely moves is a click. No zoom, rotation, flip or
 * delete. Locked, it draws no selection border and ignores touches; constrained, drags keep the
 * sticker inside the view.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker selected;
    private boolean locked;
    private boolean constrained;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.GRAY);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds a sticker in the middle of the view and selects it. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        center(sticker);
        selected = sticker;
        invalidate();
    }

    /** Takes back a sticker changed in place: redraws it, kept inside the view when constrained. */
    public void replace(Sticker sticker) {
        if (constrained) {
            keepInside(sticker);
        }
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        selected = null;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    private void center(Sticker sticker) {
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
    }

    private void keepInside(Sticker sticker) {
        RectF box = sticker.getBounds();
        float dx = box.left < 0 ? -box.left : Math.min(0, getWidth() - box.right);
        float dy = box.top < 0 ? -box.top : Math.min(0, getHeight() - box.bottom);
        sticker.getMatrix().postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stickers added before the first layout were centered in a 0x0 view.
        if (oldw == 0 && oldh == 0) {
            for (Sticker sticker : stickers) {
                center(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selected != null && !locked) {
            canvas.drawRect(selected.getBounds(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                    if (stickers.get(i).getBounds().contains(x, y)) {
                        selected = stickers.get(i);
                    }
                }
                invalidate();
                if (selected == null) {
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                if (listener != null) {
                    listener.onStickerTouchedDown(selected);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    selected.getMatrix().postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        keepInside(selected);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (selected != null && listener != null) {
                    if (Math.hypot(x - downX, y - downY) < touchSlop) {
                        listener.onStickerClicked(selected);
                    } else {
                        listener.onStickerDragFinished(selected);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Sticker events; the stand-in reports touch down, click and drag finished. */
    public interface OnStickerOperationListener {
        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);
    }
}
