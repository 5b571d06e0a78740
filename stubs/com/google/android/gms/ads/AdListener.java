package com.google.android.gms.ads;

/**
 * Stand-in for the Google ads AdListener: no-op callbacks, named as the callers call them.
 */
public abstract class AdListener {

    /** Ad closed. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** User left the app. */
    public void c() {
    }

    /** Ad loaded. */
    public void d() {
    }

    /** Ad opened. */
    public void e() {
    }
}
