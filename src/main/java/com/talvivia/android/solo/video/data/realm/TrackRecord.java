/*
 * Realm model for one music track, holding a rank, title, artist, album, duration, media URL,
 * cover URL and lyrics text. Each public getter and setter is a single call to the matching
 * realmGet$ or realmSet$ method. An unmanaged object therefore keeps its values in the Java
 * fields, while a managed proxy overrides those methods to use the database. TrackRecord has no
 * list field of its own and can appear in a PlaylistRecord's tracks list.
 */
package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmObject;
import io.realm.TrackRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TrackRecord extends RealmObject implements TrackRecordRealmProxyInterface {
    /**
     * rank is a plain int with no uniqueness or range rule here, and it stays 0 until setRank is
     * called.
     */
    private int rank;
    private String title;
    private String artist;
    private String album;
    /**
     * Held as a long with no unit conversion here.
     */
    private long duration;
    /**
     * url and coverUrl are kept as strings; nothing here parses or fetches them.
     */
    private String url;
    private String coverUrl;
    /**
     * Lyrics are a single string, and any timing or line structure inside it is not parsed by this
     * class.
     */
    private String lyrics;

    public TrackRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getDuration() {
        return realmGet$duration();
    }

    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public void setDuration(long duration) {
        realmSet$duration(duration);
    }

    public void setAlbum(String album) {
        realmSet$album(album);
    }

    public int getRank() {
        return realmGet$rank();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getAlbum() {
        return realmGet$album();
    }

    public void setCoverUrl(String coverUrl) {
        realmSet$coverUrl(coverUrl);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setLyrics(String lyrics) {
        realmSet$lyrics(lyrics);
    }

    public String getCoverUrl() {
        return realmGet$coverUrl();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getLyrics() {
        return realmGet$lyrics();
    }

    public void setArtist(String artist) {
        realmSet$artist(artist);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getArtist() {
        return realmGet$artist();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public void realmSet$rank(int rank) {
        // The @Override ties each name to TrackRecordRealmProxyInterface, so renaming a field's
        // accessors here alone breaks compilation.
        this.rank = rank;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$artist(String artist) {
        this.artist = artist;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$album(String album) {
        this.album = album;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$artist() {
        return artist;
    }

    @Override
    public void realmSet$coverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public String realmGet$album() {
        return album;
    }

    @Override
    public void realmSet$lyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$coverUrl() {
        return coverUrl;
    }

    @Override
    public String realmGet$lyrics() {
        return lyrics;
    }

    @Override
    public long realmGet$duration() {
        // An unmanaged record returns 0 here until setDuration is called.
        return duration;
    }
}
