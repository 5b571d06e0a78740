/*
 * Callbacks fire synchronously inside loadAd and showAd, whereas Appnext's interstitial loads over
 * the network and calls back later.
 */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Stand-in for Appnext's interstitial ad: no network. Loading succeeds at once, showing displays
 * nothing and reports the ad closed. Clicks and errors never happen.
 */
public class Interstitial {
    private final String placementId;
    private OnAdLoaded loadedCallback;
    private OnAdClosed closedCallback;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        closedCallback = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loadedCallback = callback;
    }

    public void loadAd() {
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.adLoaded(placementId, AppnextAdCreativeType.STATIC);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (closedCallback != null) {
            closedCallback.onAdClosed();
        }
    }
}
