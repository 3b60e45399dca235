/*
 * Unchecked exception that ApiClient throws with the server's message when a response code is not
 * 200.
 */
package com.talvivia.android.solo.video.util.network;

public class ApiException extends RuntimeException {

    private static String message;

    public ApiException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
