package com.jd.surdoc.services.http;

/**
 * Handed to the listener before a request is sent, so that the caller can abort it.
 */
public interface RequestControl {
	void cancel();
}
