// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent), which no registry serves:
// the SDK opens its own conversation screen; with no such screen here the request is recorded.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	/** How many times the feedback screen was asked for. */
	public static int opened;

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		opened++;
	}
}
