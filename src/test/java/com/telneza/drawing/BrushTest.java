/*
 * Checks Brush under Robolectric: how setSizeRatio clamps the size and reports a change, and how
 * loadBrushes reads the BrushSoft style's attributes.
 */
package com.telneza.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsalix.app.photopenamelikhe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrushTest {

    @Test
    public void setSizeRatioClampsAndSaysWhetherTheSizeChanged() {
        Brush brush = new Brush(0);
        brush.minSize = 2;
        brush.maxSize = 22;
        // Ratio 1.5 lies above the range and lands on maxSize 22, which is a change; asking for 1
        // again leaves 22 as it was, so the call returns false.
        assertTrue(brush.setSizeRatio(1.5f));
        assertEquals(22, brush.currentSize, 0);
        assertFalse(brush.setSizeRatio(1));
        // -1 clamps to minSize 2.
        assertTrue(brush.setSizeRatio(-1));
        assertEquals(2, brush.currentSize, 0);
    }

    @Test
    public void loadBrushesReadsEachValueAtItsStyleableIndex() {
        Brush soft = Brush.loadBrushes(RuntimeEnvironment.getApplication(),
                new int[]{R.style.BrushSoft})[0];
        // The first style in the array gets index 0.
        assertEquals(0, soft.index);
        assertArrayEquals(new int[]{R.drawable.tip_round, R.drawable.tip_soft}, soft.tipResIds);
        assertEquals(R.drawable.texture_soft, soft.textureResId);
        // dp sizes at Robolectric's default mdpi
        assertEquals(8, soft.minSize, 0);
        assertEquals(80, soft.maxSize, 0);
        assertEquals(30, soft.currentSize, 0);
        assertEquals(0.2f, soft.spacing, 0);
        // The colour attribute is read as ARGB, alpha included.
        assertEquals(0xFFD03A3A, soft.color);
    }
}
