package com.jd.surdoc.dmv.beans;

import com.jd.surdoc.services.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a JSON array answer (FolderInfo or FileInfo).
 */
public class ListResult extends HttpResult {
	private List infos = new ArrayList();

	public List getInfos() {
		return infos;
	}
}
