/*
 * Error value passed to IxsanixListener.onErrorResponse. The code-only constructor builds a fixed
 * English message from the code, while the two-argument constructor keeps the server's message as
 * given. getErrorMessageId maps the same codes to Android string resources with its own table, so
 * the two can disagree. For example, 101 gives "Login Failed" text but the invalid resource, and
 * 102 gives "System Error." text but the lock resource.
 */
package com.ixsanix.lib.connection;

import com.ixsanix.game.R;

public class IxsanixApiError {

    /**
     * Only getErrorMessageId has a case for this; errorCheck gives it the "System Error." text.
     */
    public static final int ERROR_EMPTY = -1;

    public static final int ERROR_100 = 100;

    public static final int ERROR_101 = 101;

    public static final int ERROR_102 = 102;

    public static final int ERROR_103 = 103;

    public static final int ERROR_104 = 104;

    public static final int ERROR_300 = 300;

    public static final int ERROR_301 = 301;

    public static final int ERROR_302 = 302;

    public static final int ERROR_500 = 500;

    public static final int ERROR_1000 = 1000;

    private static final String ERROR_MESSAGE_LOGIN_FAILED = "Login Failed";

    private static final String ERROR_MESSAGE_BLACK_USER = "Login Failed. Black user.";

    private static final String ERROR_MESSAGE_UNSUBSCRIBE_USER = "Login Failed. Unsubscribe user.";

    private static final String SYSTEM_ERROR = "System Error.";

    /**
     * The separator is a full-width colon, and the message follows on a second line.
     */
    private static final String ERROR_MESSAGE_FORMAT = "Error Code\uff1a%d\n%s";

    private int mErrorCode;

    private String mErrorMessage;

    public IxsanixApiError(int errorCode) {
        this.mErrorCode = errorCode;
        // The message is derived from the code alone.
        errorCheck(errorCode);
    }

    public IxsanixApiError(int errorCode, String errorMessage) {
        this.mErrorCode = errorCode;
        // The message is stored unchanged and is null when the reply had no error_message.
        this.mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Get a message id
     *
     * @return
     */
    public int getErrorMessageId() {
        // Codes not listed, such as 101 or 0, end up with msg_error_invalid.
        int messageId = R.string.msg_error_invalid;

        switch (mErrorCode) {
            case ERROR_EMPTY:
                messageId = R.string.msg_error_invalid;
                break;
            case ERROR_100:
                messageId = R.string.msg_error_login_faild;
                break;
            case ERROR_102:
                messageId = R.string.msg_error_lock;
                break;
            case ERROR_103:
                messageId = R.string.msg_error_login_faild;
                break;
            case ERROR_104:
                messageId = R.string.msg_error_login_faild;
                break;
            case ERROR_300:
                messageId = R.string.msg_error_not_available_user;
                break;
            case ERROR_301:
                messageId = R.string.msg_error_not_available_user;
                break;
            case ERROR_302:
                messageId = R.string.msg_error_not_available_user;
                break;
            case ERROR_500:
                messageId = R.string.msg_error_system;
                break;
            case ERROR_1000:
                messageId = R.string.msg_error_system;
                break;
            default:
                messageId = R.string.msg_error_invalid;
                break;
        }
        return messageId;
    }

    private void errorCheck(int errorCode) {

        // Codes without a case, such as 102 or -1, keep this text.
        String message = SYSTEM_ERROR;
        switch (errorCode) {
            case ERROR_100:
                message = ERROR_MESSAGE_LOGIN_FAILED;
                break;
            case ERROR_101:
                message = ERROR_MESSAGE_LOGIN_FAILED;
                break;
            case ERROR_103:
                message = ERROR_MESSAGE_LOGIN_FAILED;
                break;
            case ERROR_104:
                message = ERROR_MESSAGE_LOGIN_FAILED;
                break;
            case ERROR_300:
                message = ERROR_MESSAGE_LOGIN_FAILED;
                break;
            case ERROR_301:
                message = ERROR_MESSAGE_BLACK_USER;
                break;
            case ERROR_302:
                message = ERROR_MESSAGE_UNSUBSCRIBE_USER;
                break;
            case ERROR_500:
                message = SYSTEM_ERROR;
                break;
            case ERROR_1000:
                message = SYSTEM_ERROR;
                break;
        }

        // For 301 this gives "Error Code：301" then a newline and "Login Failed. Black user.".
        this.mErrorMessage = String.format(ERROR_MESSAGE_FORMAT, errorCode, message);
    }
}
