/*
 * Turns an upload reply into an UploadResult that holds its integer code; the body is read as a
 * plain number, never as XML.
 */
package com.jd.surdoc.sync.upload;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.w3c.dom.Document;

public class UploadResultParser extends HttpResultParser{
	@Override
	public boolean hasCodeResult() {
		return true;
	}
	@Override
	public boolean hasXMLResult() {
		return false;
	}
	@Override
	public HttpResult parseCodeResult(String response) {
		UploadResult result = new UploadResult();
		// parseInt throws NumberFormatException if the body holds anything but an optional sign
		// and digits, including surrounding whitespace or a newline.
		int code = Integer.parseInt(response);
		result.setCode(code);
		return result;
	}
	@Override
	public SurdocException parseExceptions(int code) {
		return null;
	}
	@Override
	public HttpResult parseXMLResult(Document doc) {
		return null;
	}
}
