/*
 * Text style of a theme. Built-in presets are kept as parallel static arrays, and each instance's
 * fields are filled by Gson from a theme's JSON or set by the download code. It implements
 * Parcelable for passing between components.
 */
package com.talvivia.android.solo.video.data.editorsource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvivia.android.solo.video.R;

/**
 * theme model
 */

public class ThemeModel implements Parcelable {
    /** 各theme的预览图 */
    public static final int[] previewResIds = {
            R.mipmap.video_edit_theme1_preview,
            R.mipmap.video_edit_theme2_preview,
            R.mipmap.video_edit_theme3_preview,
            R.mipmap.video_edit_theme4_preview,
            R.mipmap.video_edit_theme5_preview,
            R.mipmap.video_edit_theme6_preview,
            R.mipmap.video_edit_theme7_preview,
    };
    /** 各theme对应的字体, 有复用 */
    public static final String[] fontFiles = {
            "fonts/s1.ttf",
            "fonts/s2.ttf",
            "fonts/s3.ttf",
            "fonts/s4.otf",
            "fonts/s5.ttf",
            "fonts/s3.ttf",
            "fonts/s3.ttf",
    };

    /** 各theme字体的对齐 */
    public static final int[] gravities = {
            0,
            3,
            0,
            0,
            0,
            7,
            8,
    };
    /** 各theme的位置 */
    public static final int[] positions = {
            1,
            1,
            1,
            1,
            1,
            0,
            2,
    };
    /**
     * Every preset array here has seven entries, and index i of each describes the same built-in
     * theme, so they must change together.
     */
    public static final float[] sizes = {
            24,
            36,
            60,
            28,
            38,
            40,
            30,
    };

    // 以逗号分隔的边距
    public static final String[] margins = {
            "",
            "0,0,36,0",
            "",
            "",
            "",
            "0,36,36,0",
            "0,0,36,36",
    };

    /** 字体路径 */
    public String fontPath;

    @SerializedName("text")
    public String text;

    @SerializedName("text_alignment")
    public int gravity;

    @SerializedName("theme_alignment")
    public int position;
    /**
     * Not bound to JSON; it is set only in code or read from a parcel.
     */
    public int flag;

    @SerializedName("font_size")
    public float size;

    @SerializedName("margin_edge")
    public String marginEdge;
    //theme 样式类型
    @SerializedName("type")
    public int type;
    //画笔颜色
    @SerializedName("color")
    public String color;
    //字体间距
    @SerializedName("kern_space")
    public int kernSpace;
    //行间距
    @SerializedName("line_space")
    public int lineSpace;
    public String assetPaths; //以#分割的资源路径

    public ThemeModel() {
    }

    /**
     * Only these ten fields travel through a parcel, and in this order; writeToParcel must keep
     * the same sequence.
     */
    protected ThemeModel(Parcel in) {
        fontPath = in.readString();
        text = in.readString();
        gravity = in.readInt();
        position = in.readInt();
        flag = in.readInt();
        size = in.readFloat();
        type = in.readInt();
        color = in.readString();
        kernSpace = in.readInt();
        lineSpace = in.readInt();
    }

    public static final Creator<ThemeModel> CREATOR = new Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel in) {
            return new ThemeModel(in);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        // Used for log lines; only the main layout fields are included.
        StringBuffer sb = new StringBuffer();
        sb.append(" text= ").append(text)
                .append(" gravity= ").append(gravity)
                .append(" position= ").append(position)
                .append(" size= ").append(size)
                .append(" type= ").append(type);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fontPath);
        dest.writeString(text);
        dest.writeInt(gravity);
        dest.writeInt(position);
        dest.writeInt(flag);
        dest.writeFloat(size);
        dest.writeInt(type);
        dest.writeString(color);
        dest.writeInt(kernSpace);
        dest.writeInt(lineSpace);
    }
}
