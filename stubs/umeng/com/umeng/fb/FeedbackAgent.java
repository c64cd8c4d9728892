/*
 * Stand-in for the Umeng SDK (feedback). There is no feedback service, so there are no
 * conversations: sync does nothing and the list of conversation ids is empty. The feedback
 * screen is the app's own advice page.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.Conversation;

import teltetix.app.mainpages.UserAdivcePage;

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

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, UserAdivcePage.class));
	}
}
