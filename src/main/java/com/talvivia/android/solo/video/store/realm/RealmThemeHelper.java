/*
 * Wraps one Realm, opened in the constructor, to read and write ClipGroupRecord groups and the
 * ClipRecord lists they hold. Groups are found by their count field equal to the typeId argument,
 * and clips inside a group are matched by their width field. Each write method wraps its changes
 * in one beginTransaction/commitTransaction pair. A group must first be stored through addTheme
 * before the item methods can find it; a typeId with no group either logs an error or just yields
 * null or false. Call close() once the caller is done.
 */
package com.talvivia.android.solo.video.store.realm;

import android.text.TextUtils;
import android.util.Log;

import com.talvivia.android.solo.video.data.realm.ClipGroupRecord;
import com.talvivia.android.solo.video.data.realm.ClipRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class RealmThemeHelper {
    /**
     * Used by every method; a Realm instance is confined to the thread that opened it, so this
     * helper must stay on the thread that built it.
     */
    private Realm realm;


    public RealmThemeHelper() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * 下一个Id
     *
     * @return Id
     */
    private long nextId() {
        // Takes the largest stored timestamp and adds one, so groups stamped 41 and 7 give 42.
        // With no groups the first value is 0.
        RealmResults<ClipGroupRecord> query = realm.where(ClipGroupRecord.class).findAll();
        if (query != null && query.size() > 0) {
            // Sorting ascending by timestamp puts the largest value last.
            return query.sort("timestamp").last().getTimestamp() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the first clip in the group whose width equals id, or null when there is no group or
     * no such clip; the result is a managed object tied to this Realm.
     */
    public ClipRecord findItem(int typeId, long id) {
        ClipGroupRecord group = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            for (ClipRecord entity : group.getClipList()) {
                if (entity.getWidth() == id) {
                    return entity;
                }
            }
        } else {
            Log.e("RealmThemeHelper", "数据源为null，你需要先addThemeEntity");
        }
        return null;
    }

    /**
     * Returns the group's managed clip list itself, so it reflects later writes and depends on
     * this Realm staying open; null when no group matches.
     */
    public List<ClipRecord> getItems(int typeId) {
        List<ClipRecord> list = null;
        ClipGroupRecord group = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            list = group.getClipList();
        } else {
            Log.e("RealmThemeHelper", "数据源为null，你需要先addThemeEntity");
        }
        return list;
    }

    public void close() {
        realm.close();
    }

    /**
     * A missing group is only logged and the clip is dropped. Fields are copied one by one onto
     * the record from realm.createObject(ClipRecord.class), and that record is what gets appended. Keep this
     * list in step with updateItem.
     */
    public void addItem(int typeId, ClipRecord entity) {
        ClipGroupRecord group = this.realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            this.realm.beginTransaction();
            // createObject must run inside the open transaction, which is why beginTransaction
            // comes first.
            ClipRecord music = this.realm.createObject(ClipRecord.class);
            music.setThemeName(entity.getThemeName());
            music.setFilterName(entity.getFilterName());
            music.setVideoPath(entity.getVideoPath());
            music.setImagePath(entity.getImagePath());
            music.setMusicPath(entity.getMusicPath());
            music.setCropY(entity.getCropY());
            music.setTempPath(entity.getTempPath());
            music.setRemark(entity.getRemark());
            music.setRotation(entity.getRotation());
            music.setSubtitle(entity.getSubtitle());
            music.setNote(entity.getNote());
            music.setWidth(entity.getWidth());
            music.setDuration(entity.getDuration());
            music.setTitle(entity.getTitle());
            music.setReverse(entity.isReverse());
            music.setClipsText(entity.getClipsText());
            music.setSpeed(entity.getSpeed());
            music.setCropHeight(entity.getCropHeight());
            music.setCropWidth(entity.getCropWidth());
            music.setCropX(entity.getCropX());
            music.setExtra(entity.getExtra());
            // Appending happens before realm.commitTransaction(), together with the field writes above.
            group.getClipList().add(music);
            this.realm.commitTransaction();
        } else {
            Log.e("RealmThemeHelper", "数据源为null，你需要先addThemeEntity");
        }
    }

    /**
     * Changes only the visible flag; updateStatus also writes order in the same transaction.
     */
    public void setEnabled(int typeId, boolean isVisible) {
        ClipGroupRecord group = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            realm.beginTransaction();
            group.setVisible(isVisible);
            realm.commitTransaction();
        } else {
            Log.e("RealmThemeHelper", "数据源为null，你需要先addThemeEntity");
        }
    }

    /**
     * Both values are written in one transaction, so readers never see the new visibility with the
     * old order.
     */
    public void updateStatus(int typeId, boolean isVisible, int order) {
        ClipGroupRecord group = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            realm.beginTransaction();
            group.setVisible(isVisible);
            group.setOrder(order);
            realm.commitTransaction();
        } else {
            Log.e("RealmThemeHelper", "数据源为null，你需要先addThemeEntity");
        }
    }

    /**
     * 添加主题实体
     */
    public void addTheme(ClipGroupRecord entity) {
        // Nothing is written while realm.isClosed() is true.
        if (!realm.isClosed()) {
            ClipGroupRecord group = this.realm.where(ClipGroupRecord.class).equalTo("count", entity.getCount()).findFirst();
            // An existing group with the same count is left untouched, so repeated calls with one
            // count store a single group.
            if (group == null) {
                // The timestamp is taken before realm.beginTransaction(), so it is derived from the groups
                // already stored.
                entity.setTimestamp(nextId());
                this.realm.beginTransaction();
                // copyToRealm stores a managed copy; the entity passed in stays unmanaged, so
                // later edits to it are not saved.
                realm.copyToRealm(entity);
                this.realm.commitTransaction();
            }
        }
    }

    /**
     * True only when a clip with this width also has its reverse flag set; with no group or no
     * match it returns false without logging.
     */
    public boolean isItemChecked(int typeId, int id) {
        boolean isChecked = false;
        ClipGroupRecord group = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            for (ClipRecord entity : group.getClipList()) {
                if (id == entity.getWidth() && entity.isReverse()) {
                    isChecked = true;
                    break;
                }
            }
        }
        return isChecked;
    }


    /**
     * 获取主题实体
     *
     * @return entity
     */
    public ClipGroupRecord getTheme(int typeId) {
        // Returns the managed group or null; unlike hasTheme, a miss is logged.
        ClipGroupRecord entity;
        entity = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (entity == null) {
            Log.e("RealmThemeHelper", "数据源为null，你需要先addThemeEntity");
        }
        return entity;
    }

    /**
     * 获取所有主题实体
     *
     * @return List
     */
    public List<ClipGroupRecord> getAllThemes() {
        // Sorted by the timestamp field before being handed to realm.copyFromRealm().
        RealmResults<ClipGroupRecord> query = realm.where(ClipGroupRecord.class).findAll().sort("timestamp");
        // The copies are detached, ordered oldest timestamp first, stay readable after close() and
        // do not see later writes.
        return realm.copyFromRealm(query);
    }

    /**
     * Every clip whose width equals the entity's width is overwritten, not only the first; width
     * itself is not rewritten since it is the match key, and with no match the transaction commits
     * with no change.
     */
    public void updateItem(int typeId, ClipRecord entity) {
        ClipGroupRecord group = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            realm.beginTransaction();
            for (ClipRecord music : group.getClipList()) {
                if (music.getWidth() == entity.getWidth()) {
                    music.setThemeName(entity.getThemeName());
                    music.setFilterName(entity.getFilterName());
                    music.setDuration(entity.getDuration());
                    music.setVideoPath(entity.getVideoPath());
                    music.setNote(entity.getNote());
                    music.setImagePath(entity.getImagePath());
                    music.setMusicPath(entity.getMusicPath());
                    music.setCropY(entity.getCropY());
                    music.setTempPath(entity.getTempPath());
                    music.setRemark(entity.getRemark());
                    music.setRotation(entity.getRotation());
                    music.setSubtitle(entity.getSubtitle());
                    music.setSpeed(entity.getSpeed());
                    music.setTitle(entity.getTitle());
                    music.setReverse(entity.isReverse());
                    music.setClipsText(entity.getClipsText());
                    music.setCropHeight(entity.getCropHeight());
                    music.setCropWidth(entity.getCropWidth());
                    music.setCropX(entity.getCropX());
                    music.setExtra(entity.getExtra());
                }
            }
            realm.commitTransaction();
        } else {
            Log.e("RealmThemeHelper", "数据源为null，你需要先addMusicEntity");
        }
    }

    /**
     * A clip is ready when its width matches and its title or note is non-empty: title "" with
     * note "x" gives true, both empty gives false.
     */
    public boolean isItemReady(int typeId, int id) {
        boolean isReady = false;
        ClipGroupRecord group = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        if (group != null) {
            for (ClipRecord entity : group.getClipList()) {
                if (id == entity.getWidth() && (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getNote()))) {
                    isReady = true;
                    break;
                }
            }
        }
        return isReady;
    }

    /**
     * 如果已经存在 返回true 否则返回false
     *
     * @return bool
     */
    public boolean hasTheme(int typeId) {
        // Checks only for presence by count and logs nothing, so callers can test before addTheme
        // or getTheme.
        ClipGroupRecord entity;
        entity = realm.where(ClipGroupRecord.class).equalTo("count", typeId).findFirst();
        return entity != null;
    }
}
