/*
 * Contract for downloading online music and themes with progress, error and completion callbacks,
 * recording their categories, and releasing everything through clear().
 */
package com.talvivia.android.solo.video.data.editorsource;

public interface IDownloadData {

    // Callbacks given to clients to observe the download state
    interface DownloadListener<T> {
        void onProgress(T model, float progress);

        void onError(T model);

        /**
         * index is the value the caller passed to the download call.
         */
        void onComplete(T model, int index);
    }


    void clear();


    void downloadMusic(OnlineMusicModel model, int index, DownloadListener<OnlineMusicModel> listener);

    void downloadTheme(OnlineThemeModel model, int index, DownloadListener<OnlineThemeModel> listener);

    /**
     * 收藏音乐
     */
    void collectMusic(ResourceCategory<OnlineMusicModel> category, int index);

    void collectTheme(ResourceCategory<OnlineThemeModel> category, int index);

}
