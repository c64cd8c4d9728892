/*
 * Stand-in for the Umeng SDK (shake): what a shake shares. The stand-in shares nothing real.
 */
package com.umeng.socialize.sensor.beans;

public enum ShakeMsgType {
	PLATFORM_SCRSHOT
}
