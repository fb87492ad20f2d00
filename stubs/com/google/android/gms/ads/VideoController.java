// Stand-in for Google Mobile Ads (not served by the registry): the video control of a native ad's media, which holds no video.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void mute(boolean mute) {
    }
}
