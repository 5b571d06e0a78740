/*
 * Seek bar that shows a ValuePopupWindow while the thumb is dragged: the popup appears centred
 * over the bar when a touch starts, follows user changes, and is dismissed on release. Its own
 * internalListener is always the one installed on the superclass; any listener set by callers is
 * kept in changeListener and called before the popup is updated.
 */
package com.telneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class PopupSeekBar extends AppCompatSeekBar {
    private SeekBar.OnSeekBarChangeListener internalListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (changeListener != null)
                changeListener.onProgressChanged(seekBar, progress, fromUser);
            // Only user changes update the popup, so programmatic setProgress calls leave it
            // alone.
            if (fromUser)
                if (valuePopup != null)
                    valuePopup.setValue(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (changeListener != null)
                changeListener.onStartTrackingTouch(seekBar);
            if (valuePopup != null) {
                valuePopup.setValue(seekBar.getProgress());
                valuePopup.showAtLocation(PopupSeekBar.this, Gravity.CENTER, 0, 0);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (changeListener != null)
                changeListener.onStopTrackingTouch(seekBar);
            if (valuePopup != null)
                valuePopup.dismiss();
        }
    };

    public ValuePopupWindow valuePopup;
    public SeekBar.OnSeekBarChangeListener changeListener;

    public PopupSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Installs internalListener even when no caller listener is given.
        setOnSeekBarChangeListener(null);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener changeListener) {
        // Callers can never replace internalListener; passing null only clears changeListener.
        super.setOnSeekBarChangeListener(internalListener);
        this.changeListener = changeListener;
    }

    public void setValuePopupWindow(final ValuePopupWindow valuePopup) {
        this.valuePopup = valuePopup;
    }
}
