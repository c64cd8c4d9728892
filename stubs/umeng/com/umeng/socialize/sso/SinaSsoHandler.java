/*
 * Stand-in for the Umeng SDK (social): single sign-on with Sina Weibo. It does nothing.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
