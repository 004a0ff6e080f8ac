package com.jd.surdoc.dmv.beans;

import com.jd.surdoc.services.http.HttpResult;

/**
 * 文件夹信息
 * 
 */
public class FolderInfo extends HttpResult {
	/**
	 * canBeEmailed and filesize are wrappers that stay null until set; unboxing them then throws
	 * NullPointerException.
	 */
	private Boolean canBeEmailed;
	private Integer filesize;
	private String parentid;
	/**
	 * 此Folder的名称
	 */
	private String dirName;
	/**
	 * 一个整型ID，用来实现文件夹的本地化
	 */
	private int dirNameId = 0;
	private String allParentid;
	/**
	 * 此Folder的id
	 */
	private String dirId;
	private String lsmt;
	/**
	 * 此Foler本身被修改的时间
	 */
	private String tmodifyTime;
	/**
	 * 此Folder是否已生成缩略图
	 */
	private String hasSource;
	/**
	 * gif文件ID
	 */
	private String gif;
	/**
	 * 是否为收藏目录
	 */
	private String star;
	/**
	 * 申请人对此文件夹的权限
	 */
	private int permission;
	/**
	 * 此文件夹是否为他人共享目录
	 */
	private String belongThird;
	/**
	 * 此值标识此目录下是否可下载文档
	 */
	private String canBeDownload;
	/**
	 * UTC Create Time
	 */
	private String UTCCreateTimeStr;

	/**
	 * UTC Modify Time
	 */
	private String UTCModifyTimeStr;
	/**
	 * 第三人共享标识
	 */
	private String isThird;

	/**
	 * Get all parent id
	 */
	public String getAllParentid() {
		return allParentid;
	}

	public String getBelongThird() {
		return belongThird;
	}

	/**
	 * @return whether file under such folder can be downloaded
	 */
	public String getCanBeDownload() {
		// A String here, while FileInfo keeps canBeDownload as a Boolean; moving the value between
		// them needs a conversion.
		return canBeDownload;
	}

	public Boolean getCanBeEmailed() {
		return canBeEmailed;
	}

	/**
	 * Get folder id
	 */
	public String getDirId() {
		return dirId;
	}

	/**
	 * 获取此Folder的名字
	 */
	public String getDirName() {
		return dirName;
	}

	/**
	 * @return dir name id
	 */
	public int getDirNameId() {
		// Returns 0 when no id was set, since the field starts at 0.
		return dirNameId;
	}

	public Integer getFilesize() {
		return filesize;
	}

	public String getGif() {
		return gif;
	}

	/**
	 * 是否已建立缩略图
	 */
	public String getHasSource() {
		// Also a String, unlike the Boolean hasSource in FileInfo.
		return hasSource;
	}

	public String getIsThird() {
		return isThird;
	}

	public String getLsmt() {
		return lsmt;
	}

	public String getParentid() {
		// parentid and allParentid are held separately; setting one never updates the other.
		return parentid;
	}

	/**
	 * The user's permission
	 */
	public int getPermission() {
		// A plain int, so an unset permission reads as 0.
		return permission;
	}

	/**
	 * 获取是否为收藏folder
	 */
	public String getStar() {
		return star;
	}

	public String getTmodifyTime() {
		return tmodifyTime;
	}

	/**
	 * @return the UTCCreateTimeStr
	 */
	public String getUTCCreateTimeStr() {
		return UTCCreateTimeStr;
	}

	/**
	 * @return the UTCModifyTimeStr
	 */
	public String getUTCModifyTimeStr() {
		return UTCModifyTimeStr;
	}

	/**
	 * @param allParentid
	 *            the allParentid to set
	 */
	public void setAllParentid(String allParentid) {
		this.allParentid = allParentid;
	}

	public void setBelongThird(String belongThird) {
		this.belongThird = belongThird;
	}

	/**
	 * @param canBeDownload
	 *            the canBeDownload to set
	 */
	public void setCanBeDownload(String canBeDownload) {
		this.canBeDownload = canBeDownload;
	}

	public void setCanBeEmailed(Boolean canBeEmailed) {
		this.canBeEmailed = canBeEmailed;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setDirName(String name) {
		// The parameter is called name, so assigning dirName without this. still reaches the
		// field.
		dirName = name;
	}

	/**
	 * @param dirNameId
	 *            the dirNameId to set
	 */
	public void setDirNameId(int dirNameId) {
		this.dirNameId = dirNameId;
	}

	public void setFilesize(Integer filesize) {
		this.filesize = filesize;
	}

	public void setGif(String gif) {
		this.gif = gif;
	}

	/**
	 * @param hasSource
	 *            the hasSource to set
	 */
	public void setHasSource(String hasSource) {
		this.hasSource = hasSource;
	}

	/**
	 * @param isThird
	 *            the isThird to set
	 */
	public void setIsThird(String isThird) {
		this.isThird = isThird;
	}

	public void setLsmt(String lsmt) {
		this.lsmt = lsmt;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	/**
	 * @param star
	 *            the star to set
	 */
	public void setStar(String star) {
		this.star = star;
	}

	public void setTmodifyTime(String tmodifyTime) {
		this.tmodifyTime = tmodifyTime;
	}

	/**
	 * @param utcCreateTimeStr
	 *            the UTCCreateTimeStr to set
	 */
	public void setUTCCreateTimeStr(String utcCreateTimeStr) {
		// The lower-case parameter name is what lets the assignment reach the field without this.;
		// with the field's exact name it would assign to itself.
		UTCCreateTimeStr = utcCreateTimeStr;
	}

	/**
	 * @param utcModifyTimeStr
	 *            the UTCModifyTimeStr to set
	 */
	public void setUTCModifyTimeStr(String utcModifyTimeStr) {
		UTCModifyTimeStr = utcModifyTimeStr;
	}
}
