// Stand-in for Google Mobile Ads (not served by the registry): the media of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
