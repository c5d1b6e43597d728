/*
 * Stand-in for Google Mobile Ads' listener base that the game's banner listener extends (ads are
 * not rebuilt here).
 */
package com.google.android.gms.ads;

public class a_2 extends AdListener {
}
