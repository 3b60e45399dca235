/*
 * Record of one saved video, carrying its id, name, time text, video and cover paths, and theme
 * and music names. It can be passed around either through Java serialization or as a Parcelable.
 * The Parcel path only works if writeToParcel and the Parcel constructor handle the seven fields
 * in the same order.
 */
package com.talvivia.android.solo.video.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HisteryBean implements Parcelable, Serializable{
    public long ID;
    public String name;
    public String time;
    public String videoPath;
    public String coverPath;
    public String themeName;
    public String musicName;

    public HisteryBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the long ID, then six
     * strings. Swapping two reads would silently shift values, so that videoPath would receive the
     * cover path, for example.
     */
    protected HisteryBean(Parcel in) {
        ID = in.readLong();
        name = in.readString();
        time = in.readString();
        videoPath = in.readString();
        coverPath = in.readString();
        themeName = in.readString();
        musicName = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this static field to rebuild single instances and
     * arrays when unparcelling.
     */
    public static final Creator<HisteryBean> CREATOR = new Creator<HisteryBean>() {
        @Override
        public HisteryBean createFromParcel(Parcel in) {
            return new HisteryBean(in);
        }

        @Override
        public HisteryBean[] newArray(int size) {
            // The new array holds only nulls, and the caller fills it.
            return new HisteryBean[size];
        }
    };

    public long getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    @Override
    public int describeContents() {
        // Zero reports that none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(videoPath);
        dest.writeString(coverPath);
        dest.writeString(themeName);
        dest.writeString(musicName);
    }
}
