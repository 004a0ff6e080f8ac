/*
 * Maps sign-up error codes from the server to string resources for an error dialog. getErrorMsgId
 * picks the body text and getErrorName picks the headline, and both switch over the same ten codes
 * in the same way. Codes that are not listed fall back to the SurdocException lookup.
 * SignupRequest's parser builds one from the server's error code.
 */
package com.jd.surdoc.signup;

import com.jd.surdoc.R;
import com.jd.surdoc.services.SurdocException;

public class SignupException extends SurdocException {

    /**
     * The negative codes, like code 38 below, show only the default error text and name, with no
     * detail for the user.
     */
    private final static int ERROR_CODE_MISS_PARAMETER = -1;
    private final static int ERROR_CODE_ILEGAL_ACCESS = -2;
    private final static int ERROR_CODE_WRONG_EMAIL = 1;
    private final static int ERROR_CODE_PASSWORD_LENGTH = 7;
    private final static int ERROR_CODE_PASSWORD_MATCH = 8;
    private final static int ERROR_CODE_ACCOUNT_EXIST = 10;

    /**
     * Codes 34, 35 and 36 all share one promotion-code message and headline, so the user cannot
     * tell them apart.
     */
    private final static int ERROR_CODE_USED_PCODE = 34;
    private final static int ERROR_CODE_INVALID_PCODE = 35;
    private final static int ERROR_CODE_PCODE_INEXIST = 36;
    private final static int ERROR_CODE_WRONG_SERVER = 38;

    public SignupException(int err) {
        super(err);
    }

    @Override
    public int getErrorMsgId() {
        // The -1 start value is replaced on every path, because the default branch covers any code
        // that is not listed. For example, code 35 gives error_message_promotion_error_text, and
        // code 99 gives whatever the superclass returns.
        int msgId = -1;
        switch (errorCode) {
            case ERROR_CODE_MISS_PARAMETER:
                msgId = R.string.default_error_string;
                break;
            case ERROR_CODE_ILEGAL_ACCESS:
                msgId = R.string.default_error_string;
                break;
            case ERROR_CODE_WRONG_EMAIL:
                msgId = R.string.error_message_invalid_email_text;
                break;
            case ERROR_CODE_PASSWORD_LENGTH:
                msgId = R.string.error_message_invalid_pwd_text;
                break;
            case ERROR_CODE_PASSWORD_MATCH:
                msgId = R.string.error_message_pwd_mismath_text;
                break;
            case ERROR_CODE_ACCOUNT_EXIST:
                msgId = R.string.error_message_registered_text;
                break;
            case ERROR_CODE_USED_PCODE:
                msgId = R.string.error_message_promotion_error_text;
                break;
            case ERROR_CODE_INVALID_PCODE:
                msgId = R.string.error_message_promotion_error_text;
                break;
            case ERROR_CODE_PCODE_INEXIST:
                msgId = R.string.error_message_promotion_error_text;
                break;
            case ERROR_CODE_WRONG_SERVER:
                msgId = R.string.default_error_string;
                break;
            // Any other code goes to the superclass lookup, so codes not listed here still resolve
            // to some message.
            default:
                msgId = super.getErrorMsgId();
                break;
        }
        return msgId;
    }

    @Override
    public int getErrorName() {
        // Keep these cases in step with getErrorMsgId. A code added there without a case here
        // pairs a specific message with the superclass headline, whereas code 7, for example,
        // yields the invalid-password headline and text together.
        int nameId = -1;
        switch (errorCode) {
            case ERROR_CODE_MISS_PARAMETER:
                nameId = R.string.default_error_name;
                break;
            case ERROR_CODE_ILEGAL_ACCESS:
                nameId = R.string.default_error_name;
                break;
            case ERROR_CODE_WRONG_EMAIL:
                nameId = R.string.error_message_invalid_email_headline;
                break;
            case ERROR_CODE_PASSWORD_LENGTH:
                nameId = R.string.error_message_invalid_pwd_headline;
                break;
            case ERROR_CODE_PASSWORD_MATCH:
                nameId = R.string.error_message_pwd_mismath_headline;
                break;
            case ERROR_CODE_ACCOUNT_EXIST:
                nameId = R.string.error_message_registered_headline;
                break;
            case ERROR_CODE_USED_PCODE:
                nameId = R.string.error_message_promotion_error_headline;
                break;
            case ERROR_CODE_INVALID_PCODE:
                nameId = R.string.error_message_promotion_error_headline;
                break;
            case ERROR_CODE_PCODE_INEXIST:
                nameId = R.string.error_message_promotion_error_headline;
                break;
            case ERROR_CODE_WRONG_SERVER:
                nameId = R.string.default_error_name;
                break;
            default:
                nameId = super.getErrorName();
                break;
        }
        return nameId;
    }

}
