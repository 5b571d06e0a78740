package model;

/**
 * A stock background image offered in the editor.
 */
public class BackgroundItem {
    /**
     * A drawable resource id, which the adapter passes to setImageResource.
     */
    private final int imageRes;

    public BackgroundItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
