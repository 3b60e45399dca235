/*
 * Gson-mapped entry for one online track. The JSON fields identify and locate it, and the plain
 * fields hold local download state and the file paths filled after download.
 */
package com.talvivia.android.solo.video.data.editorsource;

import com.google.gson.annotations.SerializedName;
import com.talvivia.android.solo.video.R;

import java.io.Serializable;

public class OnlineMusicModel implements Serializable {
    /**
     * Parallel five-entry arrays: musicResIds[i] is a bundled track and coverResIds[i] its cover.
     */
    public static final int[] musicResIds = {
            R.raw.bosssmaur,
            R.raw.happy,
            R.raw.joy,
            R.raw.orientalhiphopfull,
            R.raw.reimagined};
    public static final int[] coverResIds = {
            R.mipmap.video_edit_music_dream,
            R.mipmap.video_edit_music_happy,
            R.mipmap.video_edit_music_joy,
            R.mipmap.video_edit_music_oriental,
            R.mipmap.video_edit_music_remix};

    @SerializedName("author")
    public String author;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("file_url")
    public String fileUrl;

    // 以下不是json 获得
    public boolean downloaded;
    public long downloadedTime;
    /**
     * Set by DownloadDataImpl once both the track and its cover have finished downloading.
     */
    public String musicPath;
    public String imagePath;
    public boolean selected;

    //是否在下载中
    public boolean downloading;
}
