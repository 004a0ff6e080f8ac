package com.jd.surdoc.sync.addtrans;

import com.jd.surdoc.sync.BaseParameters;

/**
 * 
 * 添加转转文参数类
 * 
 * <p> 
 * <ul> 
 *   <li>{@linkplain #getAccount() getAccount()方法}</li> 
 *   • <li>{@linkplain #getApwd() getApwd()方法}</li> 
 *   • <li>{@linkplain #getDirPath() getDirPath()方法}</li> 
 *   • <li>{@linkplain #getDocId() getDocId()方法}</li> 
 *   • <li>{@linkplain #getErrCode() getErrCode()方法}</li> 
 * </ul> 
 */
public class AddTransParameters extends BaseParameters {
    /** 集团Account. */
    private String account;

    /** 转转文集团Pwd. */
    private String apwd;

    /** 本地转转文路径. */
    private String dirPath;

    /** 转转文数据库id. */
    private String docId;

    /** 转转文尺寸. */
    private long size;
    
    /** 转转文错误码. */
    private int errCode;
    /**
     * 取得转转文集团Account.
     * 
     * @return 转转文集团Account
     */
    public String getAccount() {
        return account;
    }

    /**
     * 取得转转文集团Pwd.
     * 
     * @return 转转文集团Pwd
     */
    public String getApwd() {
        return apwd;
    }

    /**
     * 取得本地转转文路径.
     * 
     * @return 本地转转文路径
     */
    public String getDirPath() {
        return dirPath;
    }

    /**
     * 取得转转文数据库id.
     * 
     * @return 转转文数据库id
     */
    public String getDocId() {
        return docId;
    }

    /**
     * 取得转转文错误码.
     * 
     * @return 转转文错误码
     */
    public int getErrCode() {
        return errCode;
    }

    /**
     * 取得转转文尺寸.
     * 
     * @return 转转文尺寸
     */
    public long getSize() {
        return size;
    }

    /**
     * 设置转转文集团Account.
     * 
     * @param account 转转文集团Account
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 设置转转文集团Pwd.
     * 
     * @param apwd 转转文集团Pwd
     */
    public void setApwd(String apwd) {
        this.apwd = apwd;
    }

    /**
     * 设置本地转转文路径.
     * 
     * @param dirPath 本地转转文路径
     */
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * 设置转转文数据库id.
     * 
     * @param docId 转转文数据库id
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * 设置转转文错误码.
     * 
     * @param errCode 转转文错误码
     */
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * 设置转转文尺寸.
     * 
     * @param size 转转文尺寸
     */
    public void setSize(long size) {
        this.size = size;
    }

}
