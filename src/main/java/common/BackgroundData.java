package common;

import com.norsalix.app.photopenamelikhe.R;

import java.util.ArrayList;

import model.BackgroundItem;

/**
 * The stock background images, in the order the editor lists them.
 */
public class BackgroundData {
    private static final int[] IMAGES = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};

    /**
     * A new list is built on each call, so a caller may change it without affecting others.
     */
    public static ArrayList<BackgroundItem> getItems() {
        ArrayList<BackgroundItem> items = new ArrayList<>();
        for (int image : IMAGES) {
            items.add(new BackgroundItem(image));
        }
        return items;
    }
}
