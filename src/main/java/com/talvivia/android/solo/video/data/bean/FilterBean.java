/*
 * Serializable holder for one filter entry: display fields, a config string, a type code, and
 * selection and lock flags.
 */
package com.talvivia.android.solo.video.data.bean;

import java.io.Serializable;

public class FilterBean implements Serializable {
    public String name;
    public String imagepath;
    public String config;
    public int filterType;//滤镜类型
    public boolean selected;
    public boolean locked;

    public String videoItemPath;//滤镜对应的视频展示模块视频地址
}
