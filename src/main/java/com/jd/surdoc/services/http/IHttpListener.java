/*
 * Callbacks the request handler calls in order: onRequestStart, then onRequestGetControl before
 * sending, then onRequestResult and onRequestComplete on success or onRequestError on failure,
 * with onRequestUpdateProgress during multipart uploads.
 */
package com.jd.surdoc.services.http;

public interface IHttpListener {
	public abstract void onRequestStart();
	public abstract void onRequestComplete();
	public abstract void onRequestError(Exception error);
	public abstract void onRequestResult(HttpResult result);
	public abstract void onRequestUpdateProgress(int progress);
	public abstract void onRequestCancelled();
	public abstract void onRequestGetControl(RequestControl control);

	/**
	 * Every callback is empty; extend it and override only those needed.
	 */
	public static class DefaultHttpListener implements IHttpListener {
		
		@Override
		public void onRequestStart() {
		}

		@Override
		public void onRequestComplete() {		
		}

		@Override
		public void onRequestResult(HttpResult result) {
		}

		@Override
		public void onRequestError(Exception error) {

		}

		@Override
		public void onRequestUpdateProgress(int progress) {
		}
		
		@Override
		public void onRequestCancelled() {
		}

		@Override
		public void onRequestGetControl(RequestControl control) {
		}
	}
}
