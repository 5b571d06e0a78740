/*
 * The constructor fixes headline, body, call to action and one image; advertiser, icon, price,
 * rating and store always return null.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google ads UnifiedNativeAd: a house ad with headline, body, call to action and
 * one image; no video, and none of the optional assets.
 */
public class UnifiedNativeAd extends NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<NativeAd.Image> images;

    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable image) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = Collections.singletonList(new NativeAd.Image(image));
    }

    public String getAdvertiser() {
        return null;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
