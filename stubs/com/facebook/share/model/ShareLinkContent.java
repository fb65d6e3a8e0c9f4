// Stand-in for the Facebook SDK: a link to share (plain value holder; nothing here shares it).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    private Uri contentUrl;
    private String contentTitle;
    private Uri imageUrl;

    public static final class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        /**
         * Returns the builder's one instance, so later setter calls change content already built;
         * Facebook's builder returns a new object from each build.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
