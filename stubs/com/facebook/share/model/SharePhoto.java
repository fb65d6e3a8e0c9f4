// Stand-in for the Facebook SDK: one photo to share (plain value holder; nothing here shares it).
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    private Bitmap bitmap;

    public static final class Builder {
        private final SharePhoto content = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            content.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return content;
        }
    }
}
