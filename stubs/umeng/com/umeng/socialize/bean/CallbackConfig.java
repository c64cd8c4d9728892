/*
 * Stand-in for the Umeng SDK (social): holds the type of the listeners registered on a share
 * service.
 */
package com.umeng.socialize.bean;

public class CallbackConfig {

	public interface ICallbackListener {
	}
}
