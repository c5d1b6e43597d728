/*
 * Single-method callback that takes the exception and result string of a finished post.
 */
package com.fenrezo.brick;

public interface PostResultCallback {
    void onComplete(Exception exception, String result);
}
