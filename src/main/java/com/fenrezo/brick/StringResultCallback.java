/*
 * Single-method callback that hands back one picked string value.
 */
package com.fenrezo.brick;

public interface StringResultCallback {
    void onPicked(String value);
}
