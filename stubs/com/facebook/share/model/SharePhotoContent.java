// Stand-in for the Facebook SDK: a photo to share (plain value holder; nothing here shares it).
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {

    private SharePhoto photo;

    public static final class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photo = photo;
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
