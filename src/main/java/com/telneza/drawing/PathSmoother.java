/*
 * Turns touch samples into a smoothed path of quadratic curves and lets a subclass query points
 * along it. pressPoint resets the path and all state and must come first. Each addSample appends a
 * curve, re-measures the path with PathMeasure, and updates three lengths and three times that act
 * as start, control and end values of quadratic curves describing the newest segment. getPointAt
 * returns a position on the path and, by solving those curves, the rate of length change over time
 * at that position.
 */
package com.telneza.drawing;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

public abstract class PathSmoother extends TouchResampler {
    private final Path path = new Path();
    private PointF lastPoint = new PointF();
    /**
     * Start value of the newest segment's length curve; prevLength is its control value and
     * totalLength its end.
     */
    private float lastWidth;
    private final PathMeasure pathMeasure = new PathMeasure();
    private float totalLength;
    private float segmentLength;
    private float prevSpeed;
    private float lastTime;
    /**
     * Start, control and end times of the newest segment's time curve, in the same roles as
     * lastWidth, prevLength and totalLength.
     */
    private float prevControlX;
    private float prevControlY;
    private float prevLength;
    private float prevTime;
    private float[] pos = new float[2];

    // Parameter t at which the quadratic curve through a, b, c reaches d
    private static float solveT(final float a, final float b, final float c, final float d) {
        // From B(t) = (1-t)^2 a + 2t(1-t) b + t^2 c = d, that is p t^2 - 2q t + r = 0; p == 0
        // reduces it to a linear equation.
        final float p = a - 2 * b + c;
        final float q = a - b;
        final float r = a - d;
        // With a 0, b 5 and c 10 the curve is linear (p 0), and d 5 gives t = -5 / -10 = 0.5.
        if (p == 0)
            return r / (2 * q);
        return (q + (float) Math.sqrt(q * q - r * p)) / p;
    }

    // Ratio of the derivatives of two quadratic curves at t
    private static float solveParam(final float a, final float b, final float c,
                                    final float d, final float e, final float f, final float t) {
        // The derivative of a quadratic curve is proportional to num*t - (a - b), and the common
        // factor cancels in the ratio. A zero denominator, as when all three times are equal,
        // gives infinity or NaN.
        final float num = a - 2 * b + c;
        final float den = d - 2 * e + f;
        return (num*t - (a - b)) / (den*t - (d - e));
    }

    @Override
    public void pressPoint(final float x, final float y, final long tMillis) {
        // Zeroes every length and time so the first drawing sample takes the totalLength == 0
        // branch.
        path.reset();
        path.moveTo(x, y);
        lastPoint.set(x, y);
        lastWidth = 0;
        prevLength = 0;
        totalLength = 0;
        segmentLength = 0;
        prevControlX = 0;
        prevControlY = 0;
        prevSpeed = 0;
        prevTime = 0;
        lastTime = 0;
        super.pressPoint(x, y, tMillis);
    }

    @Override
    public void addSample(final float x, final float y, final long tMillis, final boolean drawing) {
        final float time = tMillis;

        // Each raw sample becomes the control point of a curve ending at the midpoint between it
        // and the previous sample, so the path passes near the raw points but not through them.
        path.quadTo(lastPoint.x, lastPoint.y, (lastPoint.x + x) * 0.5f, (lastPoint.y + y) * 0.5f);
        lastPoint.set(x, y);

        // The whole path is re-measured, so length is the total length up to the new midpoint.
        pathMeasure.setPath(path, false);
        final float length = pathMeasure.getLength();

        // Averaged with the previous sample's time to match the midpoint endpoint; on the first
        // sample lastTime is still 0 from pressPoint.
        final float avgTime = (lastTime + time) * 0.5f;

        if (drawing) {
            // A totalLength still at 0, including after a sample that added no length, counts as
            // the first segment: the curves run from 0 through a quarter to half of the measured
            // length and time.
            if (totalLength == 0) {
                lastWidth = 0;
                prevLength = length * 0.25f;
                totalLength = length * 0.5f;

                prevControlX = 0;
                prevControlY = avgTime * 0.25f;
                prevSpeed = avgTime * 0.5f;
            } else {
                // Shifts the window: the old end becomes the start, the old measured length the
                // control, and the midpoint between that and the new length the end; segmentLength
                // 20, totalLength 15 and length 30 give 15, 20 and 25.
                lastWidth = totalLength;
                prevLength = segmentLength;
                totalLength = (segmentLength + length) * 0.5f;

                prevControlX = prevSpeed;
                prevControlY = prevTime;
                prevSpeed = (prevControlY + avgTime) * 0.5f;
            }

            segmentLength = length;

            prevTime = avgTime;
            // State is updated before this call, so a subclass's addTimedPoint can query
            // getPointAt on the new segment.
            super.addSample(x, y, tMillis, drawing);
        } else {
            // On lift the segment runs to the full measured length and the time curve ends at the
            // previous sample's time, which is also the time passed on.
            lastWidth = totalLength;
            prevLength = segmentLength;
            totalLength = length;

            prevControlX = prevSpeed;
            prevControlY = prevTime;
            prevSpeed = lastTime;

            super.addSample(x, y, (long) lastTime, drawing);
        }


        lastTime = time;
    }

    public boolean getPointAt(final float length, final float[] pos) {
        // Fails before any drawing segment exists or past its end. pos needs at least three
        // elements, since the rate is written to pos[2].
        if (totalLength == 0 || length > totalLength)
            return false;
        pathMeasure.getPosTan(length, this.pos, null);
        pos[0] = this.pos[0];
        pos[1] = this.pos[1];
        // lr is the curve parameter at which the length curve reaches length; vr is the length
        // change per time change at that parameter.
        final float lr = solveT(lastWidth, prevLength, totalLength, length);
        final float vr = solveParam(lastWidth, prevLength, totalLength,
                prevControlX, prevControlY, prevSpeed, lr);
        pos[2] = vr;
        return true;
    }
}
