/*
 * Popup showing a size as a white circle of that diameter, with the number inside it when it fits.
 */
package com.telneza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalix.app.photopenamelikhe.R;

public class SizePopupWindow extends ValuePopupWindow {
    private TextView sizeText;
    private CircleView circle;

    public SizePopupWindow(final Context context) {
        super(context);

        final View root = LayoutInflater.from(context).inflate(R.layout.size_popup, null);
        sizeText = (TextView) root.findViewById(R.id.sizePopupText);
        circle = (CircleView) root.findViewById(R.id.sizePopupCircle);
        circle.setCircleColor(Color.WHITE);
        setContentView(root);
    }

    @Override
    public void showValue(final float size) {
        // Text is hidden when its text size exceeds half the value: with 30-pixel text, size 40
        // hides it (30 > 20), and size 80 shows "80".
        if (sizeText.getTextSize() > 0.5f * size)
            sizeText.setVisibility(View.GONE);
        else {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(Integer.toString((int) size));
        }
        // Half the size, so the circle's diameter equals the value.
        circle.setCircleRadius(size / 2f);
    }

    /**
     * Draws one filled circle centred in its canvas; each setter calls invalidate so the next draw
     * picks up the change.
     */
    public static class CircleView extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float radius;

        public CircleView(final Context context, final AttributeSet attr) {
            super(context, attr);
        }

        @Override
        public void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            // Integer division centres the circle on a whole pixel.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
        }

        public void setCircleColor(final int color) {
            paint.setColor(color);
            invalidate();
        }

        public void setCircleRadius(final float radius) {
            this.radius = radius;
            invalidate();
        }
    }
}
