/*
 * Signals a failed upload by passing a numeric error code to the base exception.
 */
package com.jd.surdoc.sync.upload;

import com.jd.surdoc.services.SurdocException;

public class UploadException extends SurdocException{
	public UploadException(int code) {
		super(code);
	}
}
