/*
 * Stand-in for the Umeng SDK (feedback): one reply of a conversation.
 */
package com.umeng.fb.model;

public class Reply {
	private String content;

	public String getContent() {
		return content;
	}
}
