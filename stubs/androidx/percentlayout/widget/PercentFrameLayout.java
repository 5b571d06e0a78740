package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx.percentlayout's PercentFrameLayout (not served): a plain FrameLayout,
 * inflated from the exit screen's layout. Percent sizes are not supported.
 */
public class PercentFrameLayout extends FrameLayout {

    /**
     * Percent attributes are ignored here, unlike the library class, which sizes children from
     * them.
     */
    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
