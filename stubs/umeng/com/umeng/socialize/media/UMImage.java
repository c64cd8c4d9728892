/*
 * Stand-in for the Umeng SDK (social): an image to share, named by a resource id. Nothing is
 * loaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
