/*
 * Holds a share response: a list of string maps, one per document, plus firstName and a Boolean
 * result, with public string key constants for these names.
 */
package com.jd.surdoc.dmv.beans;

import com.jd.surdoc.services.http.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareInfo extends HttpResult {
	public final static String KEY_DOCS = "docs";
	public final static String KEY_DOC_ID = "docId";
	public final static String KEY_DOC_LONG_URL = "docUrlLong";
	public final static String KEY_DOC_NAME = "docName";
	public final static String KEY_DOC_PAGES = "docPages";
	public final static String KEY_DOC_URL = "docUrl";
	public final static String KEY_FIRST_NAME = "firstName";
	public final static String KEY_RESULT = "result";

	private List<Map<String, String>> docs;

	private String firstName;

	private Boolean result;

	/**
	 * docs starts as an empty list, so getDocs returns a usable list unless setDocs later replaces
	 * it with null.
	 */
	public ShareInfo() {
		docs = new ArrayList<Map<String, String>>();
	}

	public List<Map<String, String>> getDocs() {
		return docs;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	public Boolean getResult() {
		return result;
	}

	/**
	 * Replaces the list reference itself; entries are not copied.
	 */
	public void setDocs(List<Map<String, String>> docs) {
		this.docs = docs;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
