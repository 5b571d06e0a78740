/*
 * Holds the settings of one drawing brush and reads them from style resources. loadBrushes creates
 * one Brush per style resource id and fills it through readAttributes from a TypedArray obtained
 * with Styleable.Brush. Size is linear between minSize and maxSize: interpolateSize maps a 0 to 1
 * ratio onto that range, setSizeRatio clamps a ratio and stores the result in currentSize, and
 * getSizeRatio maps currentSize back to a ratio.
 */
package com.telneza.drawing;

import android.content.Context;
import android.content.res.TypedArray;

import com.norsalix.app.photopenamelikhe.Styleable;

public class Brush {
    /**
     * Position of this brush in the brushIds array given to loadBrushes.
     */
    public final int index;

    public float originX;
    public float originY;
    public int tipCount;
    public String tipName;
    public int shapeType;
    public int textureResId;
    public boolean flipped;
    public int tipResId;
    public int[] tipResIds;

    public float maxSize;
    public float minSize;
    public float currentSize;
    public float spacing;
    public float angle;
    public float angleJitter;
    public float opacityJitter;
    public float sizeJitter;
    public float scatter;
    public float flow;
    public int color;

    public boolean useTilt;
    public boolean useSizeDynamics;
    public float sizeDynamicsScale;
    public boolean useAngleDynamics;
    public float angleDynamicsScale;
    public boolean useScatterDynamics;
    public float scatterDynamicsScale;
    public boolean useFlowDynamics;
    public boolean useColorDynamics;
    public float colorDynamicsScale;

    public Brush(final int index) {
        this.index = index;
    }

    /**
     * Attribute indices, in order, of up to ten tip resources; readAttributes reads them as a
     * prefix and stops at the first unset one.
     */
    private static int[] attrIds = new int[]{30, 31, 32, 33, 34, 35, 36, 37, 38, 39};

    /**
     * Each first argument is a position in the Styleable.Brush array and each second one is the
     * value returned when that attribute is absent.
     */
    private void readAttributes(final TypedArray style) {
        originX = style.getFloat(0, 0.0f);
        originY = style.getFloat(1, 0.0f);
        tipCount = style.getInt(2, 0);
        style.getFloat(3, 0.0f);
        style.getFloat(4, 0.0f);
        style.getInt(5, 1);
        style.getFloat(6, 0.0f);
        spacing = style.getFloat(7, 0.0f);
        shapeType = style.getInt(8, 0);
        textureResId = style.getResourceId(13, 0);
        flipped = style.getBoolean(15, false);
        angle = style.getFloat(16, 0.0f);
        angleJitter = style.getFloat(17, 0.0f);
        scatter = style.getFloat(18, 0.0f);
        flow = style.getFloat(23, 0.0f);
        style.getInt(24, 0);
        sizeJitter = style.getFloat(25, 0.0f);
        opacityJitter = style.getFloat(26, 0.0f);
        style.getInt(27, 0);
        style.getInt(28, 0);

        // Count the leading tip resources that are set
        int n = 0;
        while (n < attrIds.length) {
            final int id = style.getResourceId(attrIds[n], 0);
            // Stops at the first zero id, so later slots are ignored: if the first two slots are
            // set and the third is not, n is 2 whatever follows.
            if (id == 0)
                break;
            n++;
        }
        // Sized to exactly n, so a brush with no tips gets an empty array rather than null.
        tipResIds = new int[n];
        for (int i = 0; i < tipResIds.length; ++i)
            tipResIds[i] = style.getResourceId(attrIds[i], 0);
        maxSize = style.getDimension(42, 0.0f);
        minSize = style.getDimension(43, 0.0f);
        tipName = style.getString(44);
        tipResId = style.getResourceId(46, 0);
        currentSize = style.getDimension(47, 0.0f);
        sizeDynamicsScale = style.getFloat(48, 0.0f);
        angleDynamicsScale = style.getFloat(49, 0.0f);
        scatterDynamicsScale = style.getFloat(50, 0.0f);
        colorDynamicsScale = style.getFloat(51, 0.0f);
        useTilt = style.getBoolean(54, false);
        useSizeDynamics = style.getBoolean(55, false);
        useAngleDynamics = style.getBoolean(56, false);
        useScatterDynamics = style.getBoolean(57, false);
        useFlowDynamics = style.getBoolean(58, false);
        useColorDynamics = style.getBoolean(59, false);
        // Defaults to 0, which is fully transparent black in ARGB.
        color = style.getColor(9, 0x00000000);
    }

    /**
     * An empty brushIds gives an empty array. Each TypedArray is recycled as soon as its brush is
     * filled, before the next one is obtained.
     */
    public static Brush[] loadBrushes(final Context context, final int[] brushIds) {
        final Brush[] brushes = new Brush[brushIds.length];
        for (int i = 0; i < brushes.length; ++i) {
            final Brush brush = new Brush(i);
            final TypedArray style = context.obtainStyledAttributes(brushIds[i], Styleable.Brush);
            brush.readAttributes(style);
            style.recycle();
            brushes[i] = brush;
        }
        return brushes;
    }

    /**
     * With minSize 2 and maxSize 10, p 0.5 gives 6; p is not clamped here, so values outside 0 to
     * 1 extrapolate beyond the range.
     */
    public float interpolateSize(final float p) {
        return minSize + p * (maxSize - minSize);
    }

    /**
     * Any nonzero shapeType, such as 2, collapses to 1.
     */
    public int getShapeType() {
        if (shapeType == 0)
            return 0;
        else
            return 1;
    }

    /**
     * Inverse of interpolateSize: currentSize 6 in the range 2 to 10 gives 0.5. Equal minSize and
     * maxSize make the denominator zero, giving NaN or infinity under float rules.
     */
    public float getSizeRatio() {
        return (currentSize - minSize) / (maxSize - minSize);
    }

    /**
     * A ratio of 1.5 is clamped to 1 and sets currentSize to maxSize. Returns false when the size
     * is unchanged, so the caller can tell whether anything changed.
     */
    public boolean setSizeRatio(float ratio) {
        if (ratio < 0)
            ratio = 0;
        else if (ratio > 1)
            ratio = 1;
        final float size = interpolateSize(ratio);
        if (currentSize == size)
            return false;
        currentSize = size;
        return true;
    }

    @Override
    public String toString() {
        // Reads tipResIds.length, so readAttributes must have run first: a Brush made by the
        // constructor alone has null tipResIds and this throws NullPointerException. At most the
        // first two tip ids are printed.
        return "Brush " + originX + ", " + originY + ", " + tipCount
                + ", " + tipName + ", " + flipped
                + ", " + tipResIds.length + ", " + (tipResIds.length == 0 ? "none"
                : tipResIds.length == 1 ? tipResIds[0] : tipResIds[0] + "/" + tipResIds[1]);
    }
}
