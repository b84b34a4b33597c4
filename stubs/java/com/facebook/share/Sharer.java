// Stand-in for the Facebook SDK's Sharer: the result of a successful share.
package com.facebook.share;

public interface Sharer {
    /**
     * Empty; the Facebook SDK's Result also carries the post id.
     */
    class Result {
    }
}
