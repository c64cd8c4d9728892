/*
 * Stand-in for the Umeng SDK (social): single sign-on with QQ zone. It does nothing.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
