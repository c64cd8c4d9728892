/*
 * Stand-in for the Umeng SDK (social): single sign-on with a platform. There are no real
 * platforms, so adding a handler and the authorization callback do nothing.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
