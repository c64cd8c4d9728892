/*
 * Stand-in for the Umeng SDK (WeChat): the activity WeChat calls back into. Without WeChat it is
 * a plain activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Handles no WeChat callbacks, unlike Umeng's activity, which receives them.
 */
public class WXCallbackActivity extends Activity {
}
