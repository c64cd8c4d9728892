/*
 * Stand-in for the Umeng SDK (update). There is no update service: a check always answers
 * "no update", status 1 with no response, to the listener set last. Nothing pops up by itself.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Answers at once with status 1 and null; Umeng queries its update server instead.
	 */
	public static void forceUpdate(Context context) {
		listener.onUpdateReturned(1, null);
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
