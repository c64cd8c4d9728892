/*
 * Stand-in for the Umeng SDK (social): a share service. There are no real platforms, so the
 * content is not kept and openShare shows no panel: it reports a completed share of QQ (code
 * 200) to every listener registered on this service, onStart then onComplete.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private SocializeConfig config = new SocializeConfig();
	private List<CallbackConfig.ICallbackListener> listeners = new ArrayList<CallbackConfig.ICallbackListener>();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setShareMedia(BaseShareContent media) {
	}

	public void registerListener(CallbackConfig.ICallbackListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(CallbackConfig.ICallbackListener listener) {
		listeners.remove(listener);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		for (CallbackConfig.ICallbackListener listener : listeners) {
			SocializeListeners.SnsPostListener postListener = (SocializeListeners.SnsPostListener) listener;
			postListener.onStart();
			postListener.onComplete(SHARE_MEDIA.QQ, 200, new SocializeEntity());
		}
	}
}
