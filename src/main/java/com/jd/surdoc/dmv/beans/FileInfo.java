/*
 * Plain holder for one document's metadata: each private field has a matching getter and setter
 * that store and return the value as given, with no checks or conversion. Flags and counts use
 * boxed Boolean and Integer, so they read as null until set, while permission is a primitive int
 * that starts at 0; sizes and timestamps are kept as strings.
 */
package com.jd.surdoc.dmv.beans;

/**
 * 文件信息
 * 
 * 
 */
public class FileInfo {
	// 此文档属于哪个Folder
	private String dirId;
	// 文档id
	private String docId;
	// 文档名
	private String docName;
	// 文档名编码
	private String docNameCode;
	// 是否可以下载
	private Boolean canBeDownload;
	// 此文档是否有源文件
	private Boolean hasSource;
	/**
	 * Boxed like canBeDownload and hasSource, so it stays null until its setter assigns it.
	 */
	private Boolean hasLayout;
	// 当前用户对此文档的权限
	private int permission;
	// 创建者
	private String creator;
	// 文档所属上级目录
	private String allParentid;
	// 是否为他人共享文档
	private String belongThird;
	/**
	 * 文档状态
	 */
	private String docState;
	/**
	 * UTC Create Time
	 */
	private String UTCCreateTimeStr;

	/**
	 * UTC Modify Time
	 */
	private String UTCModifyTimeStr;
	/**
	 * 文档缩略图
	 */
	private String gif;
	private String isCanceledState;
	/**
	 * 文档大小。
	 */
	private String mysize;
	private String metaV;
	/**
	 * 是否已读
	 */
	private String readState;
	/**
	 * 文档大小
	 */
	private String size;
	/**
	 * 页数
	 */
	private Integer pageCount;
	/**
	 * 文档源文件后缀名
	 */
	private String srcExtension;
	/**
	 * 文档源文件格式
	 */
	private String srcHasType;
	/**
	 * show star
	 */
	private String star;

	public String getAllParentid() {
		return allParentid;
	}

	public String getBelongThird() {
		return belongThird;
	}

	/**
	 * Returns null, not false, when never set; unboxing the result straight into a boolean would
	 * throw NullPointerException.
	 */
	public Boolean getCanBeDownload() {
		return canBeDownload;
	}

	public String getCreator() {
		return creator;
	}

	public String getDirId() {
		return dirId;
	}

	public String getDocId() {
		return docId;
	}

	public String getDocName() {
		return docName;
	}

	public String getDocNameCode() {
		return docNameCode;
	}

	public String getDocState() {
		return docState;
	}

	public String getGif() {
		return gif;
	}

	public Boolean getHasLayout() {
		return hasLayout;
	}

	public Boolean getHasSource() {
		return hasSource;
	}

	public String getIsCanceledState() {
		return isCanceledState;
	}

	public String getMetaV() {
		return metaV;
	}

	public String getMysize() {
		return mysize;
	}

	/**
	 * May be null until setPageCount is called, since the field is an Integer.
	 */
	public Integer getPageCount() {
		return pageCount;
	}

	/**
	 * Yields 0 for an object whose permission was never set, because the field is a primitive int.
	 */
	public int getPermission() {
		return permission;
	}

	public String getReadState() {
		return readState;
	}

	/**
	 * Returned as the raw string stored by setSize; nothing here parses it into a number.
	 */
	public String getSize() {
		return size;
	}

	public String getSrcExtension() {
		return srcExtension;
	}

	public String getSrcHasType() {
		return srcHasType;
	}

	public String getStar() {
		return star;
	}

	public String getUTCCreateTimeStr() {
		return UTCCreateTimeStr;
	}

	public String getUTCModifyTimeStr() {
		return UTCModifyTimeStr;
	}

	public void setAllParentid(String allParentid) {
		this.allParentid = allParentid;
	}

	public void setBelongThird(String belongThird) {
		this.belongThird = belongThird;
	}

	/**
	 * Null is stored as is, and getCanBeDownload then returns null.
	 */
	public void setCanBeDownload(Boolean canBeDownload) {
		this.canBeDownload = canBeDownload;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDocNameCode(String docNameCode) {
		this.docNameCode = docNameCode;
	}

	public void setDocState(String docState) {
		this.docState = docState;
	}

	public void setGif(String gif) {
		this.gif = gif;
	}

	public void setHasLayout(Boolean hasLayout) {
		this.hasLayout = hasLayout;
	}

	public void setHasSource(Boolean hasSource) {
		this.hasSource = hasSource;
	}

	public void setIsCanceledState(String isCanceledState) {
		this.isCanceledState = isCanceledState;
	}

	public void setMetaV(String metaV) {
		this.metaV = metaV;
	}

	public void setMysize(String mysize) {
		this.mysize = mysize;
	}

	/**
	 * Accepts null, which getPageCount then returns unchanged.
	 */
	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public void setReadState(String readState) {
		this.readState = readState;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSrcExtension(String srcExtension) {
		this.srcExtension = srcExtension;
	}

	public void setSrcHasType(String srcHasType) {
		this.srcHasType = srcHasType;
	}

	public void setStar(String star) {
		this.star = star;
	}

	/**
	 * The parameter name differs from the field only by case, so the bare field name here already
	 * refers to the field and needs no this.
	 */
	public void setUTCCreateTimeStr(String utcCreateTimeStr) {
		UTCCreateTimeStr = utcCreateTimeStr;
	}

	public void setUTCModifyTimeStr(String utcModifyTimeStr) {
		UTCModifyTimeStr = utcModifyTimeStr;
	}
}
