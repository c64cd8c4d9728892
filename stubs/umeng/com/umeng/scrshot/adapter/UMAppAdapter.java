/*
 * Stand-in for the Umeng SDK (screenshot adapter): names the activity whose screen a shake
 * share would capture. The stand-in takes no screenshot.
 */
package com.umeng.scrshot.adapter;

import android.app.Activity;

public class UMAppAdapter {

	public UMAppAdapter(Activity activity) {
	}
}
