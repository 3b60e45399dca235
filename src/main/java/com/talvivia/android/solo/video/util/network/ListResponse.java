/*
 * Gson-mapped envelope whose data is a list; ListResultFunc returns the list only for code 200 and
 * otherwise throws the message as an ApiException.
 */
package com.talvivia.android.solo.video.util.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListResponse<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
