package com.google.android.gms.ads;

/**
 * Stand-in for the Google ads VideoController: the stand-in ads never have video.
 */
public class VideoController {

    /**
     * Ignored here, so onVideoEnd never fires.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** The stand-in ads have no video content. */
    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
