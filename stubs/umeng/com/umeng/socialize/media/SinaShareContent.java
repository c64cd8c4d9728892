/*
 * Stand-in for the Umeng SDK (social): the content of a share to Sina Weibo.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
