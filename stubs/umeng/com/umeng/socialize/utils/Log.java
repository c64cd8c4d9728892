/*
 * Stand-in for the Umeng SDK (social): the switch for the SDK's own logging, which the
 * stand-ins do not use.
 */
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = false;
}
