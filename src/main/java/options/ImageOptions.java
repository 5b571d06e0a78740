package options;

import com.bumptech.glide.request.RequestOptions;

/**
 * Builds the Glide options for a thumbnail: the default image stands in while loading and when
 * the load fails.
 */
public class ImageOptions {
    private int defaultImage;

    public ImageOptions withDefaultImage(int resId) {
        this.defaultImage = resId;
        return this;
    }

    public RequestOptions build() {
        return new RequestOptions().placeholder(defaultImage).error(defaultImage);
    }
}
