/*
 * Stand-in for the Umeng SDK (social): hands out share services. Each call gives a new service,
 * so a page's listeners stay with that page's service.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
