/*
 * Stand-in for Google Analytics' Tracker (analytics are not rebuilt here): it sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
