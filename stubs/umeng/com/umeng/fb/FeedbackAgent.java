/*
 * Stand-in for the Umeng SDK (feedback). There is no feedback service, so there are no
 * conversations: sync does nothing and the list of conversation ids is empty.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public List<String> getAllConversationIds() {
		return new ArrayList<String>();
	}

	/**
	 * No conversation is stored, so no id finds one.
	 */
	public Conversation getConversationById(String id) {
		return null;
	}
}
