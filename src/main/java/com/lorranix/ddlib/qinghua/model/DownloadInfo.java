/*
 * Read-only record of one desktop function: the constructor sets nine fields and only getters
 * expose them. Nav uses fid as a grid item's view id and to pick the screen to open. It uses icon
 * to decide whether the icon is bundled or left to the grid adapter.
 */
package com.lorranix.ddlib.qinghua.model;

/**
 * 桌面功能模块(t_function)
 */
public final class DownloadInfo {
	private Integer id;
	private String name;
	private int fid;
	/**
	 * An int flag rather than a boolean; its values are whatever the caller stores.
	 */
	private int isShow;
	private String note;
	private String icon;
	private String type;
	private String url;
	private String description;

	public DownloadInfo(Integer id, String name, int fid, int isShow, String note, String icon,
			String type, String url, String description) {
		this.id = id;
		this.name = name;
		this.fid = fid;
		this.isShow = isShow;
		this.note = note;
		this.icon = icon;
		this.type = type;
		this.url = url;
		this.description = description;
	}

	public final Integer getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getFid() {
		return fid;
	}

	public final int getIsShow() {
		return isShow;
	}

	public final String getNote() {
		return note;
	}

	public final String getIcon() {
		return icon;
	}

	public final String getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}

	public final String getDescription() {
		return description;
	}
}
