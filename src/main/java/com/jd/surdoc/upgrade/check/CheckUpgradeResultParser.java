/*
 * Reads the JSON reply of an upgrade check into a CheckUpgradeResult, and builds a
 * CheckUpgradeException for an error code.
 */
package com.jd.surdoc.upgrade.check;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class CheckUpgradeResultParser extends HttpResultParser {



	@Override
	public boolean hasCodeResult() {
		return true;
	}

	@Override
	public SurdocException parseExceptions(int errCode) {
		return new CheckUpgradeException(errCode);
	}

	

	@Override
	public HttpResult parseJSONResult(JSONObject jsonObject) {		
		// The base parser fills the fields of a new CheckUpgradeResult from the JSON object.
		return super.parseJSON(jsonObject, CheckUpgradeResult.class);
	}
	
	


	
	
}
