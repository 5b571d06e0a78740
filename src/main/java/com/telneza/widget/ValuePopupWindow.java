/*
 * Base for popups that show one value. The constructor sizes the window from the popup_width and
 * popup_height dimensions and sets its background, and setValue passes a value through mapProgress
 * before the subclass's showValue displays it.
 */
package com.telneza.widget;

import android.content.Context;
import android.widget.PopupWindow;

import com.norsalix.app.photopenamelikhe.R;

abstract public class ValuePopupWindow extends PopupWindow {
	public ValuePopupWindow(final Context context) {
		super(context);
		setupPopup(context);
	}

	public void setupPopup(final Context context) {
        final int widthPixel = context.getResources().
                getDimensionPixelSize(R.dimen.popup_width);
        final int heightPixel = context.getResources().
                getDimensionPixelSize(R.dimen.popup_height);
        setWidth(widthPixel);
        setHeight(heightPixel);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.brush_01));
	}

	abstract public void showValue(float value);

	public final void setValue(final float value) {
		showValue(mapProgress(value));
	}
	
	/**
	 * Identity by default; a subclass can override it to rescale raw progress before display.
	 */
	public float mapProgress(final float value) {
		return value;
	}
}
