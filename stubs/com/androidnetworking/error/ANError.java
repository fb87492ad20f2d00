// Stand-in for Fast Android Networking's ANError (com.amitshekhar.android:android-networking).
package com.androidnetworking.error;

public class ANError extends Exception {
    private static final long serialVersionUID = 1L;

    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";

    private final int mErrorCode;
    private final String mErrorBody;
    private final String mErrorDetail;

    /** The server answered with a status outside 2xx. */
    public ANError(int errorCode, String errorBody, String message) {
        super(message);
        mErrorCode = errorCode;
        mErrorBody = errorBody;
        mErrorDetail = RESPONSE_FROM_SERVER_ERROR;
    }

    /** The request did not get an answer, or the answer could not be saved. */
    public ANError(Throwable cause) {
        super(cause);
        mErrorCode = 0;
        mErrorBody = null;
        mErrorDetail = CONNECTION_ERROR;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorBody() {
        return mErrorBody;
    }

    public String getErrorDetail() {
        return mErrorDetail;
    }
}
