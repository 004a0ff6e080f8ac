/*
 * Plain holder for the values of a file-existence query; SyncTaskCheckFileExistState fills it and
 * FileExistRequest carries it.
 */
package com.jd.surdoc.sync.fileexist;

import com.jd.surdoc.sync.BaseParameters;

public class FileExistParameters extends BaseParameters {

	private String account;
	private String name;
	private String dirPath;
	/**
	 * Local file length in bytes from File.length, so a file that no longer exists gives 0.
	 */
	private long size;
	/**
	 * Both mac and hostName receive the Wi-Fi MAC with its colons removed, or stay null when no
	 * MAC is available.
	 */
	private String mac;
	private String hostName;
	private String digest;
	/**
	 * Set by the check state from File.isDirectory; any int is accepted here.
	 */
	private int type;
	private String rootpath;
	private String docId;

	public String getAccount() {
		return account;
	}

	public String getDigest() {
		return digest;
	}

	public String getDirPath() {
		return dirPath;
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

	public String getRootpath() {
		return rootpath;
	}

	public long getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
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

	public void setRootpath(String rootpath) {
		this.rootpath = rootpath;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}
