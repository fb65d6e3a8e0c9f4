// Stand-in for the Facebook SDK: a video to share (plain value holder; nothing here shares it).
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {

    private ShareVideo video;

    public static final class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) {
            content.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return content;
        }
    }
}
