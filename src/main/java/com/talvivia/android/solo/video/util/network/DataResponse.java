/*
 * Gson-mapped envelope of a status code, a message and one data object; ApiClient's ResultFunc
 * returns the data only when the code is 200.
 */
package com.talvivia.android.solo.video.util.network;

import com.google.gson.annotations.SerializedName;

public class DataResponse<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
