/*
 * Stand-in for the Umeng SDK (social): the content of a share to QZone.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
