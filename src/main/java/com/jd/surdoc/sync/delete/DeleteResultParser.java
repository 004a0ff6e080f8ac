/*
 * Reads the delete reply as a plain integer code wrapped in a DeleteResult. Its XML parsing and
 * exception mapping both return null.
 */
package com.jd.surdoc.sync.delete;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.w3c.dom.Document;

/**
 * 服务器返回值解析
 */
public class DeleteResultParser extends HttpResultParser {

	@Override
	public boolean hasCodeResult() {
		return true;
	}

	@Override
	public boolean hasXMLResult() {
		return false;
	}

	@Override
	public HttpResult parseCodeResult(String res) {
		DeleteResult result = new DeleteResult();
		// parseInt throws for anything but a bare integer. Even surrounding whitespace such as "
		// 1" fails.
		result.setCode(Integer.parseInt(res));
		return result;
	}

	@Override
	public SurdocException parseExceptions(int errCode) {
		return null;
	}

	@Override
	public HttpResult parseXMLResult(Document doc) {
		return null;
	}

}
