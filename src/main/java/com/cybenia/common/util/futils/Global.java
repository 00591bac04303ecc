/*
 * Holds four public constant tag strings that any caller can read without creating an instance.
 */
package com.cybenia.common.util.futils;

public class Global {
	public static final String OUT_TAG="gowan";
	public static final String INNER_TAG="gowan_common";
	public static final String UTIL_TAG="gowan_utils";
	
	public static final String HTTP_TAG="gowan_http";

}
