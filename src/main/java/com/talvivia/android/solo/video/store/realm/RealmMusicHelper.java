/*
 * Stores playlists and their tracks in the default Realm. Playlists are keyed by the type id held
 * in their "width" field, and tracks within a playlist by their rank. Each helper opens its own
 * Realm when built and keeps it until close, and a Realm instance must stay on the thread that
 * opened it. A playlist must be added with addMusicType before its tracks can be added, found or
 * updated; otherwise those calls log and do nothing.
 */
package com.talvivia.android.solo.video.store.realm;

import android.text.TextUtils;
import android.util.Log;

import com.talvivia.android.solo.video.data.realm.PlaylistRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmMusicHelper {

    /**
     * This is assigned only at construction, so once close runs, a new helper is needed to read or
     * write again.
     */
    private Realm realm = Realm.getDefaultInstance();


    private long nextMusicTypeId() {
        long nextId = 0;
        RealmResults musicTypeRecords = this.realm.where(PlaylistRecord.class).findAll();
        if (musicTypeRecords != null && musicTypeRecords.size() > 0) {
            // Takes the last result of an unsorted query and adds one, so a last record with id 4
            // gives 5; with no playlists the id is 0.
            PlaylistRecord pufMaxMusicRecord = (PlaylistRecord) musicTypeRecords.last();
            nextId = pufMaxMusicRecord.getId() + 1;
        }

        return nextId;
    }


    public List<TrackRecord> getMusicEntities(int musicTypeId) {
        // There are three outcomes: an empty list when the Realm is closed, the playlist's live
        // managed track list when the playlist is found, and null when no playlist has this type
        // id.
        List<TrackRecord> tracks = null;
        if (realm.isClosed()) {
            tracks = new ArrayList<>();
        } else {
            PlaylistRecord record = realm.where(PlaylistRecord.class).equalTo("width", musicTypeId).findFirst();
            if (record != null) {
                tracks = record.getTracks();
            } else {
                Log.e(RealmMusicHelper.class.getSimpleName(), "数据源为null，你需要先addMusicEntity");
            }
        }
        return tracks;
    }

    public TrackRecord findMusicEntity(int musicTypeId, long mId) {
        TrackRecord musicEntity = null;
        PlaylistRecord record = realm.where(PlaylistRecord.class).equalTo("width", musicTypeId).findFirst();
        if (record != null) {
            List<TrackRecord> trackRecords = record.getTracks();
            for (TrackRecord trackRecord : trackRecords) {
                // Returns the first track whose rank equals mId, or null when no track matches or
                // the playlist is missing.
                if (trackRecord.getRank() == mId) {
                    musicEntity = trackRecord;
                    break;
                }
            }
        } else {
            Log.e(RealmMusicHelper.class.getSimpleName(), "数据源为null，你需要先addMusicEntity");
        }
        return musicEntity;
    }

    /**
     * 添加数据源
     *
     * @param record 数据源
     */
    public void addMusicType(PlaylistRecord record) {
        if (!realm.isClosed()) {
            PlaylistRecord pufMusicTypeRecord = realm.where(PlaylistRecord.class)
                    .equalTo("width", record.getWidth()).findFirst();
            // If a playlist with this width already exists, the call is skipped silently and the
            // existing row is kept.
            if (pufMusicTypeRecord == null) {
                long nextId = nextMusicTypeId();
                // The id is set on the caller's object before copyToRealm stores a managed copy,
                // so the caller's record carries the new id too.
                record.setId(nextId);

                realm.beginTransaction();
                realm.copyToRealm(record);
                realm.commitTransaction();
            }
        }
    }

    /**
     * 是否已存在该数据源
     *
     * @param musicTypeId 数据源id
     */
    public boolean containsMusicType(long musicTypeId) {

        PlaylistRecord pufMusicTypeRecord = realm.where(PlaylistRecord.class)
                .equalTo("width", musicTypeId).findFirst();

        // Matches on width like the other lookups, but takes a long where most of them take an
        // int.
        return pufMusicTypeRecord != null;
    }

    public PlaylistRecord findMusicType(long musicTypeId) {
        PlaylistRecord record = realm.where(PlaylistRecord.class)
                .equalTo("width", musicTypeId).findFirst();
        if (record == null) {
            Log.e(RealmMusicHelper.class.getSimpleName(), "数据源为null，你需要先addMusicEntity");
        }
        return record;
    }

    public List<PlaylistRecord> getAllMusicTypes() {

        List<PlaylistRecord> types = null;
        if (realm.isClosed()) {
            types = new ArrayList<>();
        } else {
            RealmResults all = realm.where(PlaylistRecord.class).findAll().sort("id");
            // Results are sorted by id ascending and detached with copyFromRealm, so edits to the
            // returned objects are not saved, and the objects stay readable after close.
            types = realm.copyFromRealm(all);
        }
        return types;
    }

    public boolean hasMusicEntity(int typeId, int musicId) {
        boolean res = false;
        PlaylistRecord record = realm.where(PlaylistRecord.class).equalTo("width", typeId).findFirst();
        if (record != null) {
            List<TrackRecord> trackRecords = record.getTracks();
            for (TrackRecord trackRecord : trackRecords) {
                // A track counts only if its rank matches and its cover URL is neither null nor
                // empty, so a track stored without a cover reports false.
                if (musicId == trackRecord.getRank() && !TextUtils.isEmpty(trackRecord.getCoverUrl())) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * 添加一个音乐实例
     *
     * @param musicTypeId 数据源id
     * @param trackRecord 音乐实例
     */
    public void addMusicEntity(int musicTypeId, TrackRecord trackRecord) {

        PlaylistRecord musicTypeRecord = realm.where(PlaylistRecord.class).equalTo("width", musicTypeId).findFirst();
        if (musicTypeRecord != null) {
            realm.beginTransaction();
            // A new managed track is created inside the transaction and eight fields are copied
            // into it. Existing ranks are not checked, so adding the same rank twice stores two
            // tracks, and rank lookups then return the first.
            TrackRecord tableTrack = realm.createObject(TrackRecord.class);
            tableTrack.setAlbum(trackRecord.getAlbum());
            tableTrack.setArtist(trackRecord.getArtist());
            tableTrack.setTitle(trackRecord.getTitle());
            tableTrack.setDuration(trackRecord.getDuration());
            tableTrack.setUrl(trackRecord.getUrl());
            tableTrack.setRank(trackRecord.getRank());
            tableTrack.setCoverUrl(trackRecord.getCoverUrl());
            tableTrack.setLyrics(trackRecord.getLyrics());
            musicTypeRecord.getTracks().add(tableTrack);
            realm.commitTransaction();
        } else {
            Log.e(RealmMusicHelper.class.getSimpleName(), "数据源为null，你需要先addMusicEntity");
        }
    }

    public void updateMusicEntity(int musicTypeId, int musicId, TrackRecord trackRecord) {
        PlaylistRecord musicTypeRecord = realm.where(PlaylistRecord.class).equalTo("width", musicTypeId).findFirst();
        if (musicTypeRecord != null) {
            realm.beginTransaction();
            List<TrackRecord> trackRecords = musicTypeRecord.getTracks();
            for (TrackRecord dbTrackRecord : trackRecords) {
                // There is no break, so every track with this rank is overwritten, including its
                // rank; a new rank in trackRecord moves the track to that key.
                if (dbTrackRecord.getRank() == musicId) {
                    dbTrackRecord.setAlbum(trackRecord.getAlbum());
                    dbTrackRecord.setArtist(trackRecord.getArtist());
                    dbTrackRecord.setDuration(trackRecord.getDuration());
                    dbTrackRecord.setTitle(trackRecord.getTitle());
                    dbTrackRecord.setUrl(trackRecord.getUrl());
                    dbTrackRecord.setRank(trackRecord.getRank());
                    dbTrackRecord.setCoverUrl(trackRecord.getCoverUrl());
                    dbTrackRecord.setLyrics(trackRecord.getLyrics());
                }
            }
            // The transaction commits even when no track matched.
            realm.commitTransaction();
        } else {
            Log.e(RealmMusicHelper.class.getSimpleName(), "数据源为null，你需要先addMusicEntity");
        }
    }

    public void setEnabled(int musicTypeId, boolean enabled) {
        PlaylistRecord musicTypeRecord = realm.where(PlaylistRecord.class).equalTo("width", musicTypeId).findFirst();
        if (musicTypeRecord != null) {
            realm.beginTransaction();
            // The enabled flag is stored through setLocked as it stands.
            musicTypeRecord.setLocked(enabled);
            realm.commitTransaction();
        } else {
            Log.e(RealmMusicHelper.class.getSimpleName(), "数据源为null，你需要先addMusicEntity");
        }
    }

    public void setEnabledAndOrder(int musicTypeId, boolean enabled, int order) {
        PlaylistRecord musicTypeRecord = realm.where(PlaylistRecord.class).equalTo("width", musicTypeId).findFirst();
        if (musicTypeRecord != null) {
            realm.beginTransaction();
            musicTypeRecord.setLocked(enabled);
            // The order value is written to the height field.
            musicTypeRecord.setHeight(order);
            realm.commitTransaction();
        } else {
            Log.e(RealmMusicHelper.class.getSimpleName(), "数据源为null，你需要先addMusicEntity");
        }
    }

    public void close() {
        // After this, only getMusicEntities, getAllMusicTypes and addMusicType check isClosed; the
        // other methods still query this Realm.
        realm.close();
    }
}
