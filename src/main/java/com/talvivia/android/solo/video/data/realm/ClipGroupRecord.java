package com.talvivia.android.solo.video.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ac;
import io.realm.internal.RealmObjectProxy;

/**
 * Public accessors route through the interface methods so a managed proxy can override them.
 */
public class ClipGroupRecord extends RealmObject implements ac {
    private String name;
    private String tag;
    private int count;
    private long timestamp;
    private int order;
    private boolean visible;
    private RealmList<ClipRecord> clipList;

    public ClipGroupRecord() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTag() {
        return m();
    }

    /**
     * count is stored apart from clipList, and nothing here keeps it equal to the list's size.
     */
    public void setCount(int count) {
        c(count);
    }

    /**
     * b(long) sets timestamp, b(RealmList) sets clipList and b(boolean) sets visible. Changing an
     * argument's type at a call site can switch which field is written.
     */
    public void setTimestamp(long timestamp) {
        b(timestamp);
    }

    public void setClipList(RealmList<ClipRecord> clipList) {
        b(clipList);
    }

    public void setTag(String tag) {
        d(tag);
    }

    public void setVisible(boolean visible) {
        b(visible);
    }

    public long getTimestamp() {
        return h();
    }

    /**
     * d(int) sets order while d(String) sets tag, and c(int) sets count while c(String) sets name.
     * The argument type alone picks the field.
     */
    public void setOrder(int order) {
        d(order);
    }

    public void setName(String name) {
        c(name);
    }

    public String getName() {
        return i();
    }

    public int getCount() {
        return j();
    }

    public int getOrder() {
        return k();
    }

    public RealmList<ClipRecord> getClipList() {
        return n();
    }

    public boolean isVisible() {
        return l();
    }

    // field accessors of the generated Realm proxy interface

    @Override
    public void b(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void b(RealmList clipList) {
        this.clipList = clipList;
    }

    @Override
    public void b(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void c(int count) {
        this.count = count;
    }

    @Override
    public void c(String name) {
        this.name = name;
    }

    @Override
    public void d(int order) {
        this.order = order;
    }

    @Override
    public void d(String tag) {
        this.tag = tag;
    }

    @Override
    public long h() {
        return timestamp;
    }

    @Override
    public String i() {
        return name;
    }

    @Override
    public int j() {
        return count;
    }

    @Override
    public int k() {
        return order;
    }

    @Override
    public boolean l() {
        return visible;
    }

    @Override
    public String m() {
        return tag;
    }

    @Override
    public RealmList n() {
        return clipList;
    }
}
