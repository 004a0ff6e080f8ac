/*
 * Exception raised for a failed upload to the d2 server. It carries the server's error code.
 */
package com.jd.surdoc.sync.createfile;

import com.jd.surdoc.services.SurdocException;

/**
 * 上传文件到d2服务器出现的异常
 *
 */
public class CreateFileException extends SurdocException
{

    public CreateFileException(int errCode)
    {
        super(errCode);
    }

    @Override
    public int getErrorMsgId()
    {
        return super.getErrorMsgId();
    }

}
