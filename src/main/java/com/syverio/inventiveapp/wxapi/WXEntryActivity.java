/*
 * Reuses Umeng's WXCallbackActivity unchanged and declares no members of its own.
 */
package com.syverio.inventiveapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
