/*
 * Realm model for a playlist, holding a numeric id, name, path, cover, width and height, a locked
 * flag and an ordered list of TrackRecord entries. Public accessors forward to the realmGet$ and
 * realmSet$ methods. The Java fields therefore hold values only while the object is unmanaged, and
 * a managed proxy supplies database-backed versions. Nothing here assigns or checks id, so nothing
 * in this class makes ids unique, and a fresh record has id 0.
 */
package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PlaylistRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PlaylistRecord extends RealmObject implements PlaylistRecordRealmProxyInterface {
    private long id;
    private String name;
    private String path;
    private String cover;
    private int width;
    private int height;
    /**
     * Defaults to false; the class only stores this flag and never acts on it.
     */
    private boolean locked;
    /**
     * Stays null on a new unmanaged record until setTracks is called, so getTracks can return
     * null.
     */
    private RealmList<TrackRecord> tracks;

    public PlaylistRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    /**
     * For an unmanaged record the field keeps the caller's list reference, so later edits to that
     * list appear through getTracks.
     */
    public void setTracks(RealmList<TrackRecord> tracks) {
        realmSet$tracks(tracks);
    }

    public void setCover(String cover) {
        realmSet$cover(cover);
    }

    public void setLocked(boolean locked) {
        realmSet$locked(locked);
    }

    public String getCover() {
        return realmGet$cover();
    }

    /**
     * Width and height are independent ints, and no aspect ratio between them is kept or checked.
     */
    public void setHeight(int height) {
        realmSet$height(height);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getPath() {
        return realmGet$path();
    }

    public int getWidth() {
        return realmGet$width();
    }

    public int getHeight() {
        return realmGet$height();
    }

    public boolean isLocked() {
        return realmGet$locked();
    }

    /**
     * realmGet$tracks() returns a raw RealmList, so this typed getter depends on only TrackRecord lists ever
     * being passed to setTracks.
     */
    public RealmList<TrackRecord> getTracks() {
        return realmGet$tracks();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    /**
     * Takes a raw RealmList to match the interface, so the element type is not checked at this
     * point.
     */
    @Override
    public void realmSet$tracks(RealmList tracks) {
        this.tracks = tracks;
    }

    @Override
    public void realmSet$locked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$cover(String cover) {
        this.cover = cover;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public String realmGet$cover() {
        return cover;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public boolean realmGet$locked() {
        return locked;
    }

    @Override
    public RealmList realmGet$tracks() {
        return tracks;
    }
}
