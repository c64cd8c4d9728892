/*
 * Stand-in for the Umeng SDK (social): single sign-on with Renren. It does nothing.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {

	public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
	}
}
