/*
 * Stand-in for the Umeng SDK (update): the details of an available update. The stand-in check
 * never finds one.
 */
package com.umeng.update;

/**
 * Holds no update details, unlike Umeng's class.
 */
public class UpdateResponse {
}
