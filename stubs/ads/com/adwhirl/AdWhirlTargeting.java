/*
 * Stand-in for the AdWhirl ad service's targeting settings. No ad is requested, so the values are
 * only kept.
 */
package com.adwhirl;

public class AdWhirlTargeting {
	public enum Gender { UNKNOWN }

	static int age;
	static Gender gender = Gender.UNKNOWN;
	static String keywords;
	static boolean testMode;

	public static void setAge(int value) {
		age = value;
	}

	public static void setGender(Gender value) {
		gender = value;
	}

	public static void setKeywords(String value) {
		keywords = value;
	}

	public static void setTestMode(boolean value) {
		testMode = value;
	}
}
