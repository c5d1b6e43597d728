/*
 * Implemented by PopConfirm's host; receives either the '&'-joined payload or "x".
 */
package com.fenrezo.brick;

public interface ServerListener{
	public void onConfirmed(String input);
}
