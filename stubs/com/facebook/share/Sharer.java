// Stand-in for the Facebook SDK: a share's result type.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
