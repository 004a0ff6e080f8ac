/*
 * Extends the password-change parameters with a security question and answer that SetPwdActivity
 * fills before sending a SetPwdRequest. The account and apwd accessors read and write the
 * inherited fields directly. Question and answer stay null until they are set.
 */
package com.jd.surdoc.changepwd;

import android.content.Context;

public class SetPwdParameters extends ChangePwdParameters {

	private String question;
	private String answer;

	    /**
	     * @param context android的上下文对象
	     */
		public SetPwdParameters(Context context) {
	        super(context);
	    }
		
	@Override
	public String getAccount() {
		return account;
	}

	public String getAnswer() {
		return answer;
	}

	@Override
	public String getApwd() {
		return apwd;
	}

	public String getQuestion() {
		return question;
	}

	@Override
	public void setAccount(String account) {
		this.account = account;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@Override
	public void setApwd(String apwd) {
		this.apwd = apwd;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
    
    
	
	
	
}
