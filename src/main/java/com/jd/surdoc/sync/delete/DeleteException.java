/*
 * Exception that carries the error code of a failed delete request.
 */
package com.jd.surdoc.sync.delete;

import com.jd.surdoc.services.SurdocException;

public class DeleteException extends SurdocException {

	public DeleteException(int errCode) {
		super(errCode);
	}

}
