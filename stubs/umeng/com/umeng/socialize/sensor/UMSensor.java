/*
 * Stand-in for the Umeng SDK (shake): the listener of a shake share and the buttons of the share
 * panel it would show.
 */
package com.umeng.socialize.sensor;

import android.hardware.SensorEvent;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSensor {

	public enum WhitchButton {
		BUTTON_CANCEL
	}

	/**
	 * onActionComplete is told of the shake itself, then onStart and onComplete of the share.
	 */
	public interface OnSensorListener extends SocializeListeners.SnsPostListener {
		void onActionComplete(SensorEvent event);

		void onButtonClick(WhitchButton button);
	}
}
