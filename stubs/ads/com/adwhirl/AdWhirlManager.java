/*
 * Stand-in for the AdWhirl ad service's configuration manager. Nothing is fetched, so the
 * timeout is only kept.
 */
package com.adwhirl;

public class AdWhirlManager {
	static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
