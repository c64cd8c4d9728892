/*
 * Stand-in for the Umeng SDK (social): the shared item a completed share reports. It carries
 * nothing here.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
