// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    /**
     * Only stores the content; the SDK's MediaView also displays its image or video.
     */
    public void setMediaContent(MediaContent content) {
        mediaContent = content;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }
}
