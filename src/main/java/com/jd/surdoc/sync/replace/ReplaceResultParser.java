/*
 * Reads the replace reply as a bare integer code into a ReplaceResult; the XML and exception hooks
 * return null.
 */
package com.jd.surdoc.sync.replace;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.w3c.dom.Document;

public class ReplaceResultParser extends HttpResultParser {

	public ReplaceResultParser() {
		
	}
	public boolean hasCodeResult() {
		return true;
	}

	public boolean hasXMLResult() {
		return false;
	}

	@Override
	public HttpResult parseCodeResult(String result) {
		// A non-numeric body makes parseInt throw NumberFormatException instead of returning a
		// result.
		int code = Integer.parseInt(result);
		ReplaceResult replaceResult = new ReplaceResult();
		replaceResult.setCode(code);
		return replaceResult;
	}

	@Override
	public SurdocException parseExceptions(int errorCode) {
		return null;
	}

	@Override
	public HttpResult parseXMLResult(Document doc) {
		return null;
	}

}
