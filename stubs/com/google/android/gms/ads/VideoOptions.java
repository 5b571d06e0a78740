package com.google.android.gms.ads;

/**
 * Stand-in for the Google ads VideoOptions; it carries nothing.
 */
public class VideoOptions {

    public static class Builder {
        /** Builds the options. */
        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
