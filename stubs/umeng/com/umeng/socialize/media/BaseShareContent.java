/*
 * Stand-in for the Umeng SDK (social): the content of a share to one platform. There are no real
 * platforms, so nothing is kept.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}
}
