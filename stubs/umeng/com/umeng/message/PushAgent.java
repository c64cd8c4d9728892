/*
 * Stand-in for the Umeng SDK (push). No message is ever pushed; the agent only keeps the app's
 * on/off state, in its own SharedPreferences file, so it lasts across pages and restarts. Push
 * starts off.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {
	private SharedPreferences sp;

	private PushAgent(Context context) {
		sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	/**
	 * Each call makes a new agent, unlike the Umeng SDK's one shared agent.
	 */
	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public boolean isEnabled() {
		return sp.getBoolean("enabled", false);
	}

	public void enable() {
		sp.edit().putBoolean("enabled", true).commit();
	}

	public void disable() {
		sp.edit().putBoolean("enabled", false).commit();
	}
}
