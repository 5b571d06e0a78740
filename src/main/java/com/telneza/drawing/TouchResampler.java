/*
 * Turns a single-pointer MotionEvent stream into calls on subclass hooks. Down starts a stroke
 * through pressPoint, moves feed addSample with drawing true, up feeds a last sample with drawing
 * false and then calls stop, and cancel only stops. Times are milliseconds since the gesture's
 * down event.
 */
package com.telneza.drawing;

import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

abstract public class TouchResampler {
    public void pressPoint(final float x, final float y, final long tMillis) {
        addPoint(x, y);
    }

    abstract public void addPoint(final float x, final float y);

    abstract public void addTimedPoint(final float x, final float y, final float tMillis);


    public void addSample(final float x, final float y, final long tMillis, final boolean drawing) {
        addTimedPoint(x, y, tMillis);
    }

    private final static String TAG = "TouchResampler";

    public void onTouchEvent(final MotionEvent event) {
        final float x = event.getX(), y = event.getY();
        final long t = event.getEventTime() - event.getDownTime();
        final int action;
        // getActionMasked exists from FROYO on; earlier versions mask the action the same way by
        // hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            action = event.getActionMasked();
        else
            action = event.getAction() & MotionEvent.ACTION_MASK;
        // Other actions, such as a second pointer going down, are ignored.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "ACTION_DOWN");
                pressPoint(x, y, t);
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "ACTION_UP");
                addSample(x, y, t, false);
                stop();
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "ACTION_CANCEL");
                stop();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "ACTION_MOVE");
                // Historical samples batched into one move event are replayed oldest first, before
                // the current position, so no intermediate points are lost.
                for (int i = 0; i < event.getHistorySize(); ++i) {
                    addSample(event.getHistoricalX(i), event.getHistoricalY(i),
                            event.getHistoricalEventTime(i) - event.getDownTime(), true);
                }
                addSample(x, y, t, true);
                break;
        }
    }

    public void stop() {
        onStop();
    }

    abstract public void onStop();
}
