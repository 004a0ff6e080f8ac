/*
 * Carries the subject, reply address and message of one feedback submission on top of the
 * context-based HttpParameter; FeedbackActivity fills and validates it before passing it to
 * FeedbackRequest.
 */
package com.jd.surdoc.feedback;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class FeedbackParameters extends HttpParameter {

	private String message;
	private String replyEmail;
	private String subject;

	public FeedbackParameters(Context context){
		super(context);
	}

	public String getMessage() {
		return message;
	}

	public String getReplyEmail() {
		return replyEmail;
	}

	public String getSubject() {
		return subject;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReplyEmail(String replyEmail) {
		this.replyEmail = replyEmail;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}


}
