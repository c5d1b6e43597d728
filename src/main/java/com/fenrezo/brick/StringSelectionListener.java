/*
 * Single-method listener that receives the chosen option as a string.
 */
package com.fenrezo.brick;

public interface StringSelectionListener {
    void onSelected(String value);
}
