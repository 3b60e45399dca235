/*
 * Describes one online theme. Gson fills the server fields, and the download code fills the local
 * file paths and the parsed ThemeModel after unzipping. It implements Parcelable so it can travel
 * between Android components.
 */
package com.talvivia.android.solo.video.data.editorsource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnlineThemeModel implements Parcelable {
    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("file_url")
    public String fileUrl;

    //主题
    @SerializedName("id")
    public int themeId;

    @SerializedName("simage_url")
    public String smallImageUrl;

    @SerializedName("name")
    public String themeName;

    // 下面不是从json获得
    public String coverPath;
    public String fontPath;
    //素材路径
    public String resourcePath;

    public long downloadedTime;

    /**
     * Style parsed from the theme's JSON file, or created empty when only a font or an assets
     * folder was found.
     */
    public ThemeModel theme;

    public boolean downloaded;

    //是否在下载中
    public boolean downloading;
    public boolean selected;
    public int index;

    public OnlineThemeModel() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a field added to one must be
     * added to the other at the same position.
     */
    protected OnlineThemeModel(Parcel in) {
        imageUrl = in.readString();
        fileUrl = in.readString();
        themeId = in.readInt();
        smallImageUrl = in.readString();
        themeName = in.readString();
        coverPath = in.readString();
        fontPath = in.readString();
        resourcePath = in.readString();
        downloadedTime = in.readLong();
        // Uses ThemeModel's class loader to rebuild the nested style written by writeParcelable.
        theme = in.readParcelable(ThemeModel.class.getClassLoader());
        // Booleans travel as one byte each, nonzero meaning true.
        downloaded = in.readByte() != 0;
        downloading = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public static final Creator<OnlineThemeModel> CREATOR = new Creator<OnlineThemeModel>() {
        @Override
        public OnlineThemeModel createFromParcel(Parcel in) {
            return new OnlineThemeModel(in);
        }

        @Override
        public OnlineThemeModel[] newArray(int size) {
            return new OnlineThemeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract for the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(fileUrl);
        dest.writeInt(themeId);
        dest.writeString(smallImageUrl);
        dest.writeString(themeName);
        dest.writeString(coverPath);
        dest.writeString(fontPath);
        dest.writeString(resourcePath);
        dest.writeLong(downloadedTime);
        dest.writeParcelable(theme, flags);
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeByte((byte) (downloading ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
