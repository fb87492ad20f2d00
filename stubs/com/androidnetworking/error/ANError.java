// Stand-in for Fast Android Networking's ANError (com.amitshekhar.android:android-networking).
package com.androidnetworking.error;

public class ANError extends Exception {
    private static final long serialVersionUID = 1L;

    /** The server answered with a status outside 2xx. */
    public ANError(String message) {
        super(message);
    }

    /** The request did not get an answer, or the answer could not be saved. */
    public ANError(Throwable cause) {
        super(cause);
    }
}
