/*
 * Popup showing an opacity value as whole-number text, inflated from the opacity_popup layout.
 */
package com.telneza.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalix.app.photopenamelikhe.R;

public class OpacityPopupWindow extends ValuePopupWindow {
    private TextView valueText;

    public OpacityPopupWindow(final Context context) {
        super(context);

        final View root = LayoutInflater.from(context).inflate(R.layout.opacity_popup, null);
        valueText = (TextView) root.findViewById(R.id.opacityPopupText);
        setContentView(root);
    }

    @Override
    public void showValue(final float opacity) {
        // The cast truncates toward zero, so 42.9 shows as 42.
        valueText.setText(Integer.toString((int) opacity));
    }
}
