// Stand-in for the Facebook SDK: one video to share (plain value holder; nothing here shares it).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {

    private Uri localUrl;

    public static final class Builder {
        private final ShareVideo content = new ShareVideo();

        public Builder setLocalUrl(Uri localUrl) {
            content.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return content;
        }
    }
}
