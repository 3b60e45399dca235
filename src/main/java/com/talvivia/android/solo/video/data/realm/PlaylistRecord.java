package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.g;
import io.realm.internal.RealmObjectProxy;

/**
 * As in TrackRecord, the public accessors route through the interface methods so a managed proxy
 * can override them.
 */
public class PlaylistRecord extends RealmObject implements g {
    private long id;
    private String name;
    private String path;
    private String cover;
    private int width;
    private int height;
    private boolean locked;
    private RealmList<TrackRecord> tracks;

    public PlaylistRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return i();
    }

    public void setWidth(int width) {
        c(width);
    }

    /**
     * b is overloaded three ways: long sets id, RealmList sets tracks, and boolean sets locked.
     * The argument type alone decides which field changes.
     */
    public void setId(long id) {
        b(id);
    }

    public void setTracks(RealmList<TrackRecord> tracks) {
        b(tracks);
    }

    public void setCover(String cover) {
        f(cover);
    }

    public void setLocked(boolean locked) {
        b(locked);
    }

    public String getCover() {
        return l();
    }

    /**
     * d(int) sets height while d(String) sets name. Passing the other type writes the other field
     * without any error.
     */
    public void setHeight(int height) {
        d(height);
    }

    public void setName(String name) {
        d(name);
    }

    public String getName() {
        return j();
    }

    public void setPath(String path) {
        e(path);
    }

    public String getPath() {
        return k();
    }

    public int getWidth() {
        return m();
    }

    public int getHeight() {
        return n();
    }

    public boolean isLocked() {
        return o();
    }

    /**
     * p() returns a raw RealmList, so this typed getter depends on only TrackRecord lists ever
     * being passed to setTracks.
     */
    public RealmList<TrackRecord> getTracks() {
        return p();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public void b(long id) {
        this.id = id;
    }

    @Override
    public void b(RealmList tracks) {
        this.tracks = tracks;
    }

    @Override
    public void b(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void c(int width) {
        this.width = width;
    }

    @Override
    public void d(int height) {
        this.height = height;
    }

    @Override
    public void d(String name) {
        this.name = name;
    }

    @Override
    public void e(String path) {
        this.path = path;
    }

    @Override
    public void f(String cover) {
        this.cover = cover;
    }

    @Override
    public long i() {
        return id;
    }

    @Override
    public String j() {
        return name;
    }

    @Override
    public String k() {
        return path;
    }

    @Override
    public String l() {
        return cover;
    }

    @Override
    public int m() {
        return width;
    }

    @Override
    public int n() {
        return height;
    }

    @Override
    public boolean o() {
        return locked;
    }

    @Override
    public RealmList p() {
        return tracks;
    }
}
