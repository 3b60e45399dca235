package com.talvivia.android.solo.video.data.editorsource;

import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;

public interface DownloadCallbacks {

    void clearSubscriptions();

    void downloadMusicAndCover(TrackRecord track, ResourceCallback<TrackRecord> callback, int position, int type);

    void downloadTheme(ClipRecord clip, ResourceCallback<ClipRecord> callback, int position, int type);

    // Callbacks given to clients to observe the current state of the resource
    // as well as when the resource is ready to be used.
    interface ResourceCallback<T> {
        void onProgress(float progress, int index);

        /**
         * index is the item's position in the caller's list.
         */
        void onReady(T item, int index, int mState);

        void onFailure();
    }
}
