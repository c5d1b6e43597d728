/*
 * Keys for MyApp's tracker cache; only APP_TRACKER gets the XML config.
 */
package com.fenrezo.brick;

public enum TrackerName {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
