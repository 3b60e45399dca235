/*
 * Realm model for one saved clip. It holds paths for the image, video, temp copy and music, theme
 * and filter names, title texts, width, speed, a crop rectangle, rotation, a reverse flag,
 * duration and several free-text fields. Every field has one getter and one setter, each a single
 * call to the matching realmGet$ or realmSet$ method. The plain field stores values while the
 * object is unmanaged, and a managed proxy overrides those methods to use the database instead. No
 * setter validates or converts its input.
 */
package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmObject;
import io.realm.ClipRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Public accessors delegate to the interface methods so a managed Realm proxy can override them.
 */
public class ClipRecord extends RealmObject implements ClipRecordRealmProxyInterface {
    /**
     * Paths are plain strings; nothing here checks that a file exists or normalises the path.
     */
    private String imagePath;
    private String videoPath;
    private String tempPath;
    private String musicPath;
    private String themeName;
    private String filterName;
    private String title;
    private String subtitle;
    /**
     * Only a width is kept for the clip itself; the crop size is stored separately in cropWidth
     * and cropHeight.
     */
    private int width;
    /**
     * A new record starts at the Java default of 0.0f, unlike VideoBean, whose speed starts at
     * 1.0f. A record saved without a call to setSpeed therefore reads back a speed of 0.0f.
     */
    private float speed;
    /**
     * The crop rectangle is four independent ints, and nothing ties cropX plus cropWidth to width.
     * A crop of x=100 and width 500 on a clip of width 400 is stored unchanged.
     */
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;
    /**
     * Any int is accepted for rotation, so 450 is stored as 450 rather than wrapping to 90.
     */
    private int rotation;
    private boolean reverse;
    /**
     * clipsText, extra, note and remark are free-form strings that this class neither parses nor
     * validates; any structure inside them is not checked here.
     */
    private String clipsText;
    private String extra;
    /**
     * Held as a long with no unit conversion here, it stays 0 until setDuration runs.
     */
    private long duration;
    private String note;
    private String remark;

    public ClipRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getNote() {
        return realmGet$note();
    }

    /**
     * Speed is stored as given, with no check for zero or negative values.
     */
    public void setSpeed(float speed) {
        realmSet$speed(speed);
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public void setDuration(long duration) {
        realmSet$duration(duration);
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    /**
     * On a managed record, calling any setter outside a Realm write transaction throws
     * IllegalStateException; on an unmanaged one it only assigns the field.
     */
    public void setReverse(boolean reverse) {
        realmSet$reverse(reverse);
    }

    public long getDuration() {
        return realmGet$duration();
    }

    public void setCropX(int cropX) {
        realmSet$cropX(cropX);
    }

    public void setRemark(String remark) {
        realmSet$remark(remark);
    }

    public void setCropY(int cropY) {
        realmSet$cropY(cropY);
    }

    public void setFilterName(String filterName) {
        realmSet$filterName(filterName);
    }

    /**
     * Returns false, the Java default, for a record whose reverse flag was never set.
     */
    public boolean isReverse() {
        return realmGet$reverse();
    }

    public String getRemark() {
        return realmGet$remark();
    }

    public void setRotation(int rotation) {
        realmSet$rotation(rotation);
    }

    public void setExtra(String extra) {
        realmSet$extra(extra);
    }

    public String getFilterName() {
        return realmGet$filterName();
    }

    public void setCropWidth(int cropWidth) {
        realmSet$cropWidth(cropWidth);
    }

    public void setTempPath(String tempPath) {
        realmSet$tempPath(tempPath);
    }

    /**
     * Returns 0 when setWidth was never called.
     */
    public int getWidth() {
        return realmGet$width();
    }

    public void setCropHeight(int cropHeight) {
        realmSet$cropHeight(cropHeight);
    }

    public void setImagePath(String imagePath) {
        realmSet$imagePath(imagePath);
    }

    public String getExtra() {
        return realmGet$extra();
    }

    public void setThemeName(String themeName) {
        realmSet$themeName(themeName);
    }

    public String getTempPath() {
        return realmGet$tempPath();
    }

    public void setVideoPath(String videoPath) {
        realmSet$videoPath(videoPath);
    }

    public String getImagePath() {
        return realmGet$imagePath();
    }

    public void setMusicPath(String musicPath) {
        realmSet$musicPath(musicPath);
    }

    public String getVideoPath() {
        return realmGet$videoPath();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getThemeName() {
        return realmGet$themeName();
    }

    public void setSubtitle(String subtitle) {
        realmSet$subtitle(subtitle);
    }

    public String getMusicPath() {
        return realmGet$musicPath();
    }

    public void setClipsText(String clipsText) {
        realmSet$clipsText(clipsText);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    public int getCropX() {
        return realmGet$cropX();
    }

    public int getCropY() {
        return realmGet$cropY();
    }

    public float getSpeed() {
        return realmGet$speed();
    }

    /**
     * Returns the raw stored angle with no reduction. A caller needing the range 0 to 359 gets 90
     * from 450 % 360.
     */
    public int getRotation() {
        return realmGet$rotation();
    }

    public String getClipsText() {
        return realmGet$clipsText();
    }

    public int getCropWidth() {
        return realmGet$cropWidth();
    }

    public int getCropHeight() {
        return realmGet$cropHeight();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public String realmGet$themeName() {
        // On an unmanaged record each realmGet$ method here returns its field directly, and each
        // realmSet$ assigns it with no other effect.
        return themeName;
    }

    @Override
    public String realmGet$filterName() {
        return filterName;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public int realmGet$cropX() {
        return cropX;
    }

    @Override
    public int realmGet$cropY() {
        return cropY;
    }

    @Override
    public int realmGet$cropWidth() {
        return cropWidth;
    }

    @Override
    public int realmGet$cropHeight() {
        return cropHeight;
    }

    @Override
    public float realmGet$speed() {
        return speed;
    }

    @Override
    public int realmGet$rotation() {
        return rotation;
    }

    @Override
    public String realmGet$clipsText() {
        return clipsText;
    }

    @Override
    public String realmGet$extra() {
        return extra;
    }

    @Override
    public boolean realmGet$reverse() {
        return reverse;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$remark() {
        return remark;
    }

    @Override
    public void realmSet$speed(float speed) {
        this.speed = speed;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$reverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

    @Override
    public void realmSet$cropX(int cropX) {
        this.cropX = cropX;
    }

    @Override
    public void realmSet$cropY(int cropY) {
        this.cropY = cropY;
    }

    @Override
    public void realmSet$cropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    @Override
    public void realmSet$cropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void realmSet$rotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void realmSet$imagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void realmSet$videoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void realmSet$tempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    @Override
    public void realmSet$musicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    @Override
    public void realmSet$themeName(String themeName) {
        this.themeName = themeName;
    }

    @Override
    public void realmSet$filterName(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void realmSet$clipsText(String clipsText) {
        this.clipsText = clipsText;
    }

    /**
     * The order of these accessors does not matter, because each pair touches only its own field.
     */
    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$extra(String extra) {
        this.extra = extra;
    }

    @Override
    public String realmGet$imagePath() {
        return imagePath;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public String realmGet$videoPath() {
        return videoPath;
    }

    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    @Override
    public String realmGet$tempPath() {
        return tempPath;
    }

    @Override
    public String realmGet$musicPath() {
        return musicPath;
    }
}
