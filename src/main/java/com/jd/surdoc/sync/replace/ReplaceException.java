/*
 * Exception carrying an error message id for the document-replace call.
 */
package com.jd.surdoc.sync.replace;

import com.jd.surdoc.services.SurdocException;

public class ReplaceException extends SurdocException {

	public ReplaceException(int errorMsgId) {
		super(errorMsgId);
	}

}
