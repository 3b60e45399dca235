/*
 * Gson-mapped category of online resources, music or themes, carrying its id, title, cover,
 * description and item list.
 */
package com.talvivia.android.solo.video.data.editorsource;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceCategory<T> {
    @SerializedName("type_id")
    public int typeId;

    @SerializedName("t_name")
    public String title;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("dec")
    public String description;

    @SerializedName("files")
    public List<T> files;
}
