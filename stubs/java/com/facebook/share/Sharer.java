/*
 * Stand-in for the Facebook SDK's Sharer (sharing is not rebuilt here).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
