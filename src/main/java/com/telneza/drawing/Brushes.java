package com.telneza.drawing;

import android.content.Context;

import com.norsalix.app.photopenamelikhe.R;

/**
 * The app's brushes, read from the brush styles in res/values/brushes.xml; a brush's index is its
 * position here.
 */
public class Brushes {
    /**
     * The order here sets each brush's index, so reordering changes what a passed brushId selects.
     */
    private static final int[] styleIds = {R.style.BrushPencil, R.style.BrushMarker, R.style.BrushSoft};

    public static Brush[] getAll(final Context context) {
        return Brush.loadBrushes(context, styleIds);
    }
}
