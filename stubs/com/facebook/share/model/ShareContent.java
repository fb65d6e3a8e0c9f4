// Stand-in for the Facebook SDK: common base of the share contents.
package com.facebook.share.model;

public abstract class ShareContent {
}
