// Stand-in for the Facebook SDK: an app invite (plain value holder; nothing here shares it).
package com.facebook.share.model;

public final class AppInviteContent {

    private String applinkUrl;
    private String previewImageUrl;

    public static final class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.previewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent build() {
            return content;
        }
    }
}
