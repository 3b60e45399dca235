package com.talvivia.android.solo.video.data.editorsource;

public interface DownloadCallbacks {

    // Callbacks given to clients to observe the current state of the resource
    // as well as when the resource is ready to be used.
    interface ResourceCallback<T> {
        void onProgress(float progress, int index);

        /**
         * index is the item's position in the caller's list.
         */
        void onReady(T item, int index, int mState);

        void onFinish();
    }
}
