/*
 * Stand-in for the Umeng SDK (social): the content of a share to QQ.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
