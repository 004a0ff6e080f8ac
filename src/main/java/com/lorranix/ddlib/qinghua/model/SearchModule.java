/*
 * Holds one search-mode row. The constructor takes every field except id, which stays 0 until
 * setId is called; id is also the only field with a setter. All other values, mostly Strings
 * including the condition maps and URLs, are read back unchanged through getters.
 */
package com.lorranix.ddlib.qinghua.model;

/**
 * 检索模式(t_searchmodulelist)，id为表中的行号
 */
public final class SearchModule {
	/**
	 * Not a constructor argument, so a new object reports 0 here until setId assigns it.
	 */
	private int id;
	private int unitId;
	private String showName;
	/**
	 * The condition maps and their defaults are kept as raw strings; any parsing happens in
	 * callers.
	 */
	private String selectConditionMap;
	private String radioConditionMap;
	private String selectDefault;
	private String radioDefault;
	private String searchUrl;
	/**
	 * sortNo is the only int besides the ids, so ordering by it needs no parsing.
	 */
	private int sortNo;
	private String supportChenSearch;
	private String typeId;
	private String mySearchUrl;
	private String myBrowseUrl;
	private String myFavoritesUrl;
	private String readerAdviceUrl;
	private String userType;

	/**
	 * Fifteen arguments, most of them adjacent Strings. Their order must match these assignments,
	 * because a swapped pair still compiles.
	 */
	public SearchModule(int unitId, String showName, String selectConditionMap, String radioConditionMap,
			String selectDefault, String radioDefault, String searchUrl, int sortNo,
			String supportChenSearch, String typeId, String mySearchUrl, String myBrowseUrl,
			String myFavoritesUrl, String readerAdviceUrl, String userType) {
		this.unitId = unitId;
		this.showName = showName;
		this.selectConditionMap = selectConditionMap;
		this.radioConditionMap = radioConditionMap;
		this.selectDefault = selectDefault;
		this.radioDefault = radioDefault;
		this.searchUrl = searchUrl;
		this.sortNo = sortNo;
		this.supportChenSearch = supportChenSearch;
		this.typeId = typeId;
		this.mySearchUrl = mySearchUrl;
		this.myBrowseUrl = myBrowseUrl;
		this.myFavoritesUrl = myFavoritesUrl;
		this.readerAdviceUrl = readerAdviceUrl;
		this.userType = userType;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getUnitId() {
		return unitId;
	}

	public final String getShowName() {
		return showName;
	}

	public final String getSelectConditionMap() {
		return selectConditionMap;
	}

	public final String getRadioConditionMap() {
		return radioConditionMap;
	}

	public final String getSelectDefault() {
		return selectDefault;
	}

	public final String getRadioDefault() {
		return radioDefault;
	}

	public final String getSearchUrl() {
		return searchUrl;
	}

	public final int getSortNo() {
		return sortNo;
	}

	public final String getSupportChenSearch() {
		return supportChenSearch;
	}

	public final String getTypeId() {
		return typeId;
	}

	public final String getMySearchUrl() {
		return mySearchUrl;
	}

	public final String getMyBrowseUrl() {
		return myBrowseUrl;
	}

	public final String getMyFavoritesUrl() {
		return myFavoritesUrl;
	}

	public final String getReaderAdviceUrl() {
		return readerAdviceUrl;
	}

	public final String getUserType() {
		return userType;
	}
}
