/*
 * Holds the values for replacing an existing server document with new local content;
 * ReplaceRequest turns them into form fields and uploads the file.
 */
package com.jd.surdoc.sync.replace;

import com.jd.surdoc.sync.BaseParameters;

import java.io.File;

public class ReplaceParameters extends BaseParameters {

	private String account;
	private String apwd;
	/**
	 * Sent as its decimal string, e.g. 2048 becomes "2048".
	 */
	private long size;
	/**
	 * Server id of the document being replaced, sent as the id field.
	 */
	private String docId;
	private String fileName;
	/**
	 * createTime and modifyTime pass through as strings with no format check here.
	 */
	private String createTime;
	private String modifyTime;
	/**
	 * Content digest, sent unchanged as the digest field.
	 */
	private String digest;
	/**
	 * The local file that ReplaceRequest.getUploadFile hands to the upload path.
	 */
	private File file;
	
	public String getAccount() {
		return account;
	}
	public String getApwd() {
		return apwd;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDigest() {
		return digest;
	}
	public String getDocId() {
		return docId;
	}
	public File getFile() {
		return file;
	}
	public String getFileName() {
		return fileName;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public long getSize() {
		return size;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setApwd(String apwd) {
		this.apwd = apwd;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public void setSize(long size) {
		this.size = size;
	}
	@Override
	public String toString() {
		return "ReplaceParameters [account=" + account + ", apwd=" + apwd
				+ ", size=" + size + ", docId=" + docId + ", fileName="
				+ fileName + ", createTime=" + createTime + ", modifyTime="
				+ modifyTime + ", digest=" + digest + ", file=" + file + "]";
	}		
	

}
