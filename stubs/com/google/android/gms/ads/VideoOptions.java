package com.google.android.gms.ads;

/**
 * Stand-in for the Google ads VideoOptions; it carries nothing.
 */
public class VideoOptions {

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
