/*
 * Holds the request values for uploading a file or folder to the d2 server, with one getter and
 * one setter for each field. Nothing is checked or defaulted here. The numeric fields start at 0
 * and the strings at null until a setter runs, so canConvert and rsrv2 stay 0 unless they are set.
 * The object is read by whatever request is built from it, such as CreateFileRequest.
 */
package com.jd.surdoc.sync.createfile;

import com.jd.surdoc.sync.BaseParameters;

/**
 * 上传文件到d2服务器参数信息类
 *
 */
public class CreateFileParameters extends BaseParameters {
	/**
	 * 管理员账户
	 */
	private String account;
	/**
	 * 管理员密码
	 */
	private String apwd;
	/**
	 * 是否可露出 0-不可以  1-可以(默认1)
	 */
	private int canConvert;
	/**
	 * 上传的文件创建时间
	 */
	private String createTime;
	/**
	 * 文件内容摘要
	 */
	private String dataDigest;
	/**
	 * 文件ID 由D2服务器产生
	 */
	private String docId;
	/**
	 * 主机标识符
	 */
	private String hostName;
	/**
	 * 主机Mac地址
	 */
	private String mac;
	/**
	 * 上传的文件名
	 */
	private String name;
	/**
	 * 上传的文件夹父ID
	 */
	private String parentdirid;
	/**
	 * 上传文件的本地路径
	 */
	private String path;
	/**
	 * 上传文件的根目录
	 */
	private String rootpath;
	/**
	 * 自定义信息
	 */
	private String rsrv1;
	/**
	 * 自定义信息(默认为：1)
	 */
	private int rsrv2;
	/**
	 * 上传文件夹大小(传0)
	 */
	private long size;
	/**
	 * 类型(0-代表上传文件夹，1-代表上传文件)
	 */
	private int type;
	
	//getters
	public String getAccount() {
		return account;
	}
	public String getApwd() {
		return apwd;
	}
	/**
	 * Returns the stored int as is. No 0/1 range is enforced.
	 */
	public int getCanConvert() {
		return canConvert;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDataDigest() {
		return dataDigest;
	}
	public String getDocId() {
		return docId;
	}
	public String getHostName() {
		return hostName;
	}
	public String getMac() {
		return mac;
	}
	public String getName() {
		return name;
	}
	public String getParentdirid() {
		return parentdirid;
	}
	public String getPath() {
		return path;
	}
	public String getRootpath() {
		return rootpath;
	}
	public String getRsrv1() {
		return rsrv1;
	}
	public int getRsrv2() {
		return rsrv2;
	}
	/**
	 * 0 is expected when a folder is uploaded.
	 */
	public long getSize() {
		return size;
	}
	/**
	 * The stored value is 0 for a folder and 1 for a file, and it is returned without checking.
	 */
	public int getType() {
		return type;
	}
	
	//setters
	public void setAccount(String account) {
		this.account = account;
	}
	public void setApwd(String apwd) {
		this.apwd = apwd;
	}
	public void setCanConvert(int canConvert) {
		this.canConvert = canConvert;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDataDigest(String dataDigest) {
		this.dataDigest = dataDigest;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentdirid(String parentdirid) {
		this.parentdirid = parentdirid;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setRootpath(String rootpath) {
		this.rootpath = rootpath;
	}
	public void setRsrv1(String rsrv1) {
		this.rsrv1 = rsrv1;
	}
	public void setRsrv2(int rsrv2) {
		this.rsrv2 = rsrv2;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setType(int type) {
		this.type = type;
	}
}
