/*
 * Preview panel that recolours an ImageView with a tint filter, records the colour as the view's
 * tag, and notifies through a long click on its container.
 */
package com.telneza.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ColorPreviewLayout extends RelativeLayout {

    RelativeLayout container;
    ImageView iconOne,iconTwo,iconThree,iconFour;
    /**
     * Shared by all instances of this class because it is static.
     */
    public static ImageView imageView;

    /**
     * Uses INVISIBLE, not GONE, so the layout keeps the icons' space; each icon field must already
     * be set.
     */
    public void hideIcons() {

        iconOne.setVisibility(INVISIBLE);
        iconTwo.setVisibility(INVISIBLE);
        iconThree.setVisibility(INVISIBLE);
        iconFour.setVisibility(INVISIBLE);

    }

    public ImageView getImageView() {

        return imageView;

    }

    @SuppressLint("NewApi")
    public float getOpacity() {

        return imageView.getAlpha();

    }

    public void setColor(int color){

        imageView.getDrawable().setColorFilter(null);

        // Greyscales each pixel by averaging its channels at 0.33 and adds the colour as an
        // offset; a white pixel (255s) gives about 252 plus the offset, clamped to 255 per
        // channel.
        ColorMatrixColorFilter tf = new ColorMatrixColorFilter(
                new float[]{
                        0.33f, 0.33f, 0.33f, 0, Color.red(color),
                        0.33f, 0.33f, 0.33f, 0, Color.green(color),
                        0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                        0,0,0,1,0
                });

        imageView.getDrawable().setColorFilter(tf);
        imageView.setTag(color);
        container.performLongClick();
    }

    public void setFreeze(final boolean freeze) {}

    protected ColorPreviewLayout() {
        super(null);
    }
}
