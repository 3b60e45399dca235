/*
 * Realm model for a named, tagged group of clips, holding a count, a timestamp, an order value, a
 * visibility flag and a list of ClipRecord entries. Each public getter and setter calls the
 * matching realmGet$ or realmSet$ method instead of touching the field. On an unmanaged object the
 * value therefore lives in the Java field, while a managed proxy overrides those methods to read
 * and write the database. count is set separately from clipList, so nothing here keeps it equal to
 * the list's size.
 */
package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ClipGroupRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ClipGroupRecord extends RealmObject implements ClipGroupRecordRealmProxyInterface {
    private String name;
    private String tag;
    private int count;
    private long timestamp;
    private int order;
    private boolean visible;
    private RealmList<ClipRecord> clipList;

    /**
     * Calling new ClipGroupRecord() yields an unmanaged object, which joins a Realm only when it
     * is copied or created through the Realm API.
     */
    public ClipGroupRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTag() {
        return realmGet$tag();
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    /**
     * On an unmanaged group the field keeps the caller's list reference, so later edits to that
     * list show through getClipList.
     */
    public void setClipList(RealmList<ClipRecord> clipList) {
        realmSet$clipList(clipList);
    }

    public void setTag(String tag) {
        realmSet$tag(tag);
    }

    public void setVisible(boolean visible) {
        realmSet$visible(visible);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getName() {
        return realmGet$name();
    }

    public int getCount() {
        return realmGet$count();
    }

    public int getOrder() {
        return realmGet$order();
    }

    /**
     * realmGet$clipList returns a raw RealmList, so this typed result holds ClipRecord entries
     * only as long as setClipList is the only way the field gets filled.
     */
    public RealmList<ClipRecord> getClipList() {
        return realmGet$clipList();
    }

    public boolean isVisible() {
        return realmGet$visible();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$clipList(RealmList clipList) {
        this.clipList = clipList;
    }

    @Override
    public void realmSet$visible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public boolean realmGet$visible() {
        return visible;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public RealmList realmGet$clipList() {
        return clipList;
    }
}
