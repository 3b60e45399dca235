package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmObject;
import io.realm.aa;
import io.realm.internal.RealmObjectProxy;

/**
 * Public accessors delegate to the interface methods so a managed Realm proxy can override them.
 * The getter and setter of one field often use unrelated letters; for example, getWidth calls v()
 * but setWidth calls g(int).
 */
public class ClipRecord extends RealmObject implements aa {
    private String imagePath;
    private String videoPath;
    private String tempPath;
    private String musicPath;
    private String themeName;
    private String filterName;
    private String title;
    private String subtitle;
    private int width;
    private float speed;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;
    private int rotation;
    private boolean reverse;
    private String clipsText;
    private String extra;
    private long duration;
    private String note;
    private String remark;

    /**
     * Only a managed proxy injects its realm context; a plain object skips this.
     */
    public ClipRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getNote() {
        return O();
    }

    /**
     * b is overloaded for float speed, long duration and boolean reverse. A direct call with an
     * int literal such as b(2) resolves to b(long), since long is more specific than float, and
     * sets duration to 2 rather than speed. Speed is stored as given, with no check for zero or
     * negative values.
     */
    public void setSpeed(float speed) {
        b(speed);
    }

    public void setWidth(int width) {
        g(width);
    }

    public void setDuration(long duration) {
        b(duration);
    }

    public void setNote(String note) {
        w(note);
    }

    public void setReverse(boolean reverse) {
        b(reverse);
    }

    public long getDuration() {
        return N();
    }

    public void setCropX(int cropX) {
        h(cropX);
    }

    public void setRemark(String remark) {
        x(remark);
    }

    public void setCropY(int cropY) {
        i(cropY);
    }

    public void setFilterName(String filterName) {
        r(filterName);
    }

    public boolean isReverse() {
        return M();
    }

    public String getRemark() {
        return P();
    }

    /**
     * Rotation is stored as given, with no range enforced here.
     */
    public void setRotation(int rotation) {
        l(rotation);
    }

    public void setExtra(String extra) {
        v(extra);
    }

    public String getFilterName() {
        return B();
    }

    public void setCropWidth(int cropWidth) {
        j(cropWidth);
    }

    public void setTempPath(String tempPath) {
        o(tempPath);
    }

    /**
     * v() reads width but v(String) writes extra. Likewise w() reads imagePath while w(String)
     * writes note, and x() reads videoPath while x(String) writes remark.
     */
    public int getWidth() {
        return v();
    }

    public void setCropHeight(int cropHeight) {
        k(cropHeight);
    }

    public void setImagePath(String imagePath) {
        m(imagePath);
    }

    public String getExtra() {
        return L();
    }

    public void setThemeName(String themeName) {
        q(themeName);
    }

    public String getTempPath() {
        return y();
    }

    public void setVideoPath(String videoPath) {
        n(videoPath);
    }

    public String getImagePath() {
        return w();
    }

    public void setMusicPath(String musicPath) {
        p(musicPath);
    }

    public String getVideoPath() {
        return x();
    }

    public void setTitle(String title) {
        s(title);
    }

    public String getThemeName() {
        return A();
    }

    public void setSubtitle(String subtitle) {
        t(subtitle);
    }

    public String getMusicPath() {
        return z();
    }

    public void setClipsText(String clipsText) {
        u(clipsText);
    }

    public String getTitle() {
        return C();
    }

    public String getSubtitle() {
        return D();
    }

    public int getCropX() {
        return E();
    }

    public int getCropY() {
        return F();
    }

    public float getSpeed() {
        return I();
    }

    public int getRotation() {
        return J();
    }

    public String getClipsText() {
        return K();
    }

    public int getCropWidth() {
        return G();
    }

    public int getCropHeight() {
        return H();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public String A() {
        return themeName;
    }

    @Override
    public String B() {
        return filterName;
    }

    @Override
    public String C() {
        return title;
    }

    @Override
    public String D() {
        return subtitle;
    }

    @Override
    public int E() {
        return cropX;
    }

    @Override
    public int F() {
        return cropY;
    }

    @Override
    public int G() {
        return cropWidth;
    }

    @Override
    public int H() {
        return cropHeight;
    }

    @Override
    public float I() {
        return speed;
    }

    @Override
    public int J() {
        return rotation;
    }

    @Override
    public String K() {
        return clipsText;
    }

    @Override
    public String L() {
        return extra;
    }

    @Override
    public boolean M() {
        return reverse;
    }

    @Override
    public long N() {
        return duration;
    }

    @Override
    public String O() {
        return note;
    }

    @Override
    public String P() {
        return remark;
    }

    @Override
    public void b(float speed) {
        this.speed = speed;
    }

    @Override
    public void b(long duration) {
        this.duration = duration;
    }

    @Override
    public void b(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public void g(int width) {
        this.width = width;
    }

    @Override
    public void h(int cropX) {
        this.cropX = cropX;
    }

    @Override
    public void i(int cropY) {
        this.cropY = cropY;
    }

    @Override
    public void j(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    @Override
    public void k(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void l(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void m(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void n(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void o(String tempPath) {
        this.tempPath = tempPath;
    }

    @Override
    public void p(String musicPath) {
        this.musicPath = musicPath;
    }

    @Override
    public void q(String themeName) {
        this.themeName = themeName;
    }

    @Override
    public void r(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public void s(String title) {
        this.title = title;
    }

    @Override
    public void t(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void u(String clipsText) {
        this.clipsText = clipsText;
    }

    @Override
    public int v() {
        return width;
    }

    @Override
    public void v(String extra) {
        this.extra = extra;
    }

    @Override
    public String w() {
        return imagePath;
    }

    @Override
    public void w(String note) {
        this.note = note;
    }

    @Override
    public String x() {
        return videoPath;
    }

    @Override
    public void x(String remark) {
        this.remark = remark;
    }

    @Override
    public String y() {
        return tempPath;
    }

    @Override
    public String z() {
        return musicPath;
    }
}
