/*
 * Measures SquareRelativeLayout with exact specs of different sizes to check that the width
 * decides the height.
 */
package com.telneza.symbolview;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareRelativeLayoutTest {

    @Test
    public void heightIsMeasuredEqualToWidth() {
        SquareRelativeLayout layout = new SquareRelativeLayout(RuntimeEnvironment.getApplication());
        // Even an EXACTLY height of 40 gives way, and both sides come out at 120.
        layout.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        assertEquals(120, layout.getMeasuredWidth());
        assertEquals(120, layout.getMeasuredHeight());
    }
}
