/*
 * Stand-in for the Umeng SDK (shake): listens to the accelerometer of the registered activity.
 * A reading whose acceleration exceeds twice gravity is a shake: the listener is told of it
 * (onActionComplete), and as there are no real platforms to show, the share then completes at
 * once with the first platform given (onStart, then onComplete with code 200).
 */
package com.umeng.socialize.sensor.controller;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.beans.ShakeMsgType;

import java.util.List;

public class UMShakeService {
	private SensorEventListener shakeListener;

	public void setShakeMsgType(ShakeMsgType type) {
	}

	public void registerShakeListender(Activity activity, UMAppAdapter adapter,
			final List<SHARE_MEDIA> platforms, final UMSensor.OnSensorListener listener) {
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shakeListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				float x = event.values[0], y = event.values[1], z = event.values[2];
				if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
					listener.onActionComplete(event);
					listener.onStart();
					listener.onComplete(platforms.get(0), 200, new SocializeEntity());
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sensorManager.registerListener(shakeListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	public void unregisterShakeListener(Activity activity) {
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.unregisterListener(shakeListener);
	}
}
