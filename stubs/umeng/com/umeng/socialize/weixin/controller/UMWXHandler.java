/*
 * Stand-in for the Umeng SDK (social): the WeChat platform, for chat or, set to the circle, for
 * moments. Without WeChat it does nothing.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
