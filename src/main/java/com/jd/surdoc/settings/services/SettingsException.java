/*
 * Error type for the settings request; its switch has only a default branch, so every code takes
 * the superclass message id.
 */
package com.jd.surdoc.settings.services;

import com.jd.surdoc.services.SurdocException;

public class SettingsException extends SurdocException {

    public SettingsException(int i) {
        super(i);
    }
    
    @Override
    public int getErrorMsgId() {
        int msgId = -1;
        switch (errorCode) {
            default:
                msgId = super.getErrorMsgId();
                break;
        }
        return msgId;
    }

}
