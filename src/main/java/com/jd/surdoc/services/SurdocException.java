/*
 * Checked exception that carries either a numeric error code or a pair of string resource ids for
 * an error name and a message. Whichever form is not supplied falls back to its default, and
 * toString() reports only the code.
 */
package com.jd.surdoc.services;

import com.jd.surdoc.R;

public class SurdocException extends Exception {

    protected int errorCode = 0;

    protected int msgId = R.string.default_error_string;

    protected int errorName = R.string.default_error_name;

    /**
     * Name and message keep their default resource ids in this form.
     */
    public SurdocException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    /**
     * errorCode stays 0 in this form, so toString() prints "Error Code :0".
     */
    public SurdocException(int errorName, int msgId) {
        super();
        this.msgId = msgId;
        this.errorName = errorName;

    }

    public final int getErrorCode() {
        return errorCode;
    }

    public int getErrorMsgId() {
        return msgId;
    }

    public int getErrorName() {
        return errorName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Error Code :");
        sb.append(errorCode);
        return sb.toString();
    }

}
