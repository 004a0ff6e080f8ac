/*
 * Holds the fields of one upload request: account, apwd, id, type, source file name, size, digest
 * and the local file. UploadRequest reads them to build its form parameters and to pick the file
 * it sends.
 */
package com.jd.surdoc.sync.upload;

import com.jd.surdoc.sync.BaseParameters;

import java.io.File;

public class UploadParameters extends BaseParameters{
	private String account;
	private String apwd;
	private String id;
	/**
	 * UploadRequest sends this with String.valueOf, so a type that was never set goes out as "0";
	 * the same holds for size.
	 */
	private int type;
	private String srcFileName;
	private long size;
	private String digest;
	/**
	 * Not turned into a form parameter; UploadRequest returns it from getUploadFile as the body to
	 * send.
	 */
	private File file;
	
	public String getAccount() {
		return account;
	}
	public String getApwd() {
		return apwd;
	}
	public String getDigest() {
		return digest;
	}
	public File getFile() {
		return file;
	}
	public String getId() {
		return id;
	}
	public long getSize() {
		return size;
	}
	public String getSrcFileName() {
		return srcFileName;
	}
	public int getType() {
		return type;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setApwd(String apwd) {
		this.apwd = apwd;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setSrcFileName(String srcFileName) {
		this.srcFileName = srcFileName;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public String toString() {
		// Prints every field as it stands, with nulls shown as "null".
		return "UploadParameters [account=" + account + ", apwd=" + apwd
				+ ", id=" + id + ", type=" + type + ", srcFileName="
				+ srcFileName + ", size=" + size + ", digest=" + digest
				+ ", file=" + file + "]";
	}
}
