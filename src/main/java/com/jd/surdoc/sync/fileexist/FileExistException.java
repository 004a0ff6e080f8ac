/*
 * Exception carrying an error message id, which getErrorMsgId returns unchanged from the parent
 * class.
 */
package com.jd.surdoc.sync.fileexist;

import com.jd.surdoc.services.SurdocException;

public class FileExistException extends SurdocException {

	public FileExistException(int errorMsgId) {
		super(errorMsgId);
	}
	public int getErrorMsgId() {
		int errorId = super.getErrorMsgId();
		return errorId;
	}

}
