package com.example.util;

/**
 * IS_PLAYING is null until first set, so compare as "0".equals(Constant.IS_PLAYING).
 */
public class Constant {

	/** "0" once a station was started from the list, "1" once the playing one was stopped. */
	public static String IS_PLAYING;
}
