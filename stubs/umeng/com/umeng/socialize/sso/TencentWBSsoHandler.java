/*
 * Stand-in for the Umeng SDK (social): single sign-on with Tencent Weibo. It does nothing.
 */
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
