/*
 * Read-only group record: the constructor sets id, name and note, and only getters follow. id is a
 * boxed Integer and may be null.
 */
package com.lorranix.ddlib.qinghua.model;

/**
 * 本地书库分组(t_booksort)
 */
public final class BookSort {
	private Integer id;
	private String name;
	private String note;

	public BookSort(Integer id, String name, String note) {
		this.id = id;
		this.name = name;
		this.note = note;
	}

	public final Integer getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getNote() {
		return note;
	}
}
