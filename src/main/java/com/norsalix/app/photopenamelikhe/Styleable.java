/*
 * Holds the attribute ids passed when brush style attributes are read; an id's position in this
 * array is the index of its value in the TypedArray that comes back.
 */
package com.norsalix.app.photopenamelikhe;

/**
 * Attribute array of the brush styles, in the index order Brush.readAttributes reads; the ids are
 * ascending because res/values/brush_attrs.xml declares the attrs in this order.
 */
public final class Styleable {
    /**
     * Positions are load-bearing: brushOriginX is 0, brushSpacing 7, brushTexture 13, brushTip0 to
     * brushTip9 are 30 to 39, and brushUseColorDynamics is 59, the last of 60 entries. Each
     * brushUnusedN placeholder sits at index N, for example brushUnused45 at 45, which gives a
     * quick check after an edit. Inserting or removing an entry shifts every later index, so the
     * indexes the reader uses must move with it.
     */
    public static final int[] Brush = {
            R.attr.brushOriginX, R.attr.brushOriginY, R.attr.brushTipCount, R.attr.brushUnused3,
            R.attr.brushUnused4, R.attr.brushUnused5, R.attr.brushUnused6, R.attr.brushSpacing,
            R.attr.brushShapeType, R.attr.brushColor, R.attr.brushUnused10, R.attr.brushUnused11,
            R.attr.brushUnused12, R.attr.brushTexture, R.attr.brushUnused14, R.attr.brushFlipped,
            R.attr.brushAngle, R.attr.brushAngleJitter, R.attr.brushScatter, R.attr.brushUnused19,
            R.attr.brushUnused20, R.attr.brushUnused21, R.attr.brushUnused22, R.attr.brushFlow,
            R.attr.brushUnused24, R.attr.brushSizeJitter, R.attr.brushOpacityJitter,
            R.attr.brushUnused27, R.attr.brushUnused28, R.attr.brushUnused29, R.attr.brushTip0,
            R.attr.brushTip1, R.attr.brushTip2, R.attr.brushTip3, R.attr.brushTip4,
            R.attr.brushTip5, R.attr.brushTip6, R.attr.brushTip7, R.attr.brushTip8,
            R.attr.brushTip9, R.attr.brushUnused40, R.attr.brushUnused41, R.attr.brushMaxSize,
            R.attr.brushMinSize, R.attr.brushTipName, R.attr.brushUnused45, R.attr.brushTip,
            R.attr.brushCurrentSize, R.attr.brushSizeDynamicsScale, R.attr.brushAngleDynamicsScale,
            R.attr.brushScatterDynamicsScale, R.attr.brushColorDynamicsScale, R.attr.brushUnused52,
            R.attr.brushUnused53, R.attr.brushUseTilt, R.attr.brushUseSizeDynamics,
            R.attr.brushUseAngleDynamics, R.attr.brushUseScatterDynamics,
            R.attr.brushUseFlowDynamics, R.attr.brushUseColorDynamics
    };
}
