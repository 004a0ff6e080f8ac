/*
 * Holds one downloaded-book row. The constructor sets all eleven fields, and only bookSortId,
 * bookPages and page have setters, so the rest are fixed once built. id and bookSortId are boxed
 * Integers and may be null, unlike the int ids in AccountInfo.
 */
package com.lorranix.ddlib.qinghua.model;

/**
 * 离线下载的书(t_booksorts)，name为书的目录名
 */
public final class BookRecord {
	private Integer id;
	private String name;
	private Integer bookSortId;
	private String bookCode;
	private String bookName;
	private String typeId;
	private String fullTextUrl;
	/**
	 * Page counts and the current page are Strings, so any arithmetic on them needs parsing by the
	 * caller.
	 */
	private String bookPages;
	private String page;
	private String bookChapter;
	private String downDate;

	/**
	 * Nine of the eleven arguments are Strings in a row. Their order must match the field order
	 * exactly, because the compiler cannot catch a swap.
	 */
	public BookRecord(Integer id, String name, Integer bookSortId, String bookCode, String bookName,
			String typeId, String fullTextUrl, String bookPages, String page, String bookChapter,
			String downDate) {
		this.id = id;
		this.name = name;
		this.bookSortId = bookSortId;
		this.bookCode = bookCode;
		this.bookName = bookName;
		this.typeId = typeId;
		this.fullTextUrl = fullTextUrl;
		this.bookPages = bookPages;
		this.page = page;
		this.bookChapter = bookChapter;
		this.downDate = downDate;
	}

	public final Integer getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final Integer getBookSortId() {
		return bookSortId;
	}

	public final void setBookSortId(Integer bookSortId) {
		this.bookSortId = bookSortId;
	}

	public final String getBookCode() {
		return bookCode;
	}

	public final String getBookName() {
		return bookName;
	}

	public final String getTypeId() {
		return typeId;
	}

	public final String getFullTextUrl() {
		return fullTextUrl;
	}

	public final String getBookPages() {
		return bookPages;
	}

	public final void setBookPages(String bookPages) {
		this.bookPages = bookPages;
	}

	public final String getPage() {
		return page;
	}

	public final void setPage(String page) {
		this.page = page;
	}

	public final String getBookChapter() {
		return bookChapter;
	}

	public final String getDownDate() {
		return downDate;
	}
}
