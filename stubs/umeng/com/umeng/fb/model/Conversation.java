/*
 * Stand-in for the Umeng SDK (feedback): a conversation and its replies. The stand-in agent
 * never holds one.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private List<Reply> replyList = new ArrayList<Reply>();

	public List<Reply> getReplyList() {
		return replyList;
	}
}
