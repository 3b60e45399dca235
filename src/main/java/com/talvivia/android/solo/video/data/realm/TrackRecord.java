package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmObject;
import io.realm.e;
import io.realm.internal.RealmObjectProxy;

/**
 * The public getters and setters go through the interface accessors rather than the fields. A
 * managed Realm proxy overrides those accessors, so its reads and writes hit the stored row.
 */
public class TrackRecord extends RealmObject implements e {
    private int rank;
    private String title;
    private String artist;
    private String album;
    private long duration;
    private String url;
    private String coverUrl;
    private String lyrics;

    /**
     * Runs for every instance. Only a managed proxy gets its context injected; a plain object
     * skips this.
     */
    public TrackRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getDuration() {
        return p();
    }

    /**
     * The overload is chosen by argument type: an int picks b(int) for rank, and a long picks
     * b(long) for duration. Widening rank to long would silently write duration instead.
     */
    public void setRank(int rank) {
        b(rank);
    }

    public void setDuration(long duration) {
        b(duration);
    }

    public void setAlbum(String album) {
        i(album);
    }

    public int getRank() {
        return i();
    }

    public void setUrl(String url) {
        j(url);
    }

    public String getAlbum() {
        return l();
    }

    public void setCoverUrl(String coverUrl) {
        k(coverUrl);
    }

    public String getUrl() {
        return m();
    }

    /**
     * l(String) sets lyrics while l() reads album, so match accessors by field, not by letter.
     */
    public void setLyrics(String lyrics) {
        l(lyrics);
    }

    public String getCoverUrl() {
        return n();
    }

    public void setTitle(String title) {
        g(title);
    }

    public String getLyrics() {
        return o();
    }

    public void setArtist(String artist) {
        h(artist);
    }

    public String getTitle() {
        return j();
    }

    public String getArtist() {
        return k();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public void b(int rank) {
        this.rank = rank;
    }

    @Override
    public void b(long duration) {
        this.duration = duration;
    }

    @Override
    public void g(String title) {
        this.title = title;
    }

    @Override
    public void h(String artist) {
        this.artist = artist;
    }

    @Override
    public int i() {
        return rank;
    }

    @Override
    public void i(String album) {
        this.album = album;
    }

    @Override
    public String j() {
        return title;
    }

    @Override
    public void j(String url) {
        this.url = url;
    }

    @Override
    public String k() {
        return artist;
    }

    @Override
    public void k(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public String l() {
        return album;
    }

    @Override
    public void l(String lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public String m() {
        return url;
    }

    @Override
    public String n() {
        return coverUrl;
    }

    @Override
    public String o() {
        return lyrics;
    }

    @Override
    public long p() {
        return duration;
    }
}
