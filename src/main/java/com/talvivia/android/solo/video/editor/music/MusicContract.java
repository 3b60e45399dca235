package com.talvivia.android.solo.video.editor.music;

import com.talvivia.android.solo.video.base.LoadingView;
import com.talvivia.android.solo.video.base.ResultCallback;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;

import java.util.List;

/**
 * Setup MVP mode.
 */
public interface MusicContract {

    /**
     * View side of the music screen. The presenter arrives through setPresenter, which is
     * inherited from ResultCallback.
     */
    interface View extends ResultCallback<Presenter> {

        /**
         * Show music categories
         *
         * @param categories Categories
         */
        void showCategories(List<ResourceCategory<OnlineMusicModel>> categories);

        /**
         * Music download progress
         *
         * @param music Music
         * @param progress Music downloading progress
         */
        void showDownloadProgress(OnlineMusicModel music, float progress);

        /**
         * Called when the music passed to {@link Presenter#applyMusic} has been downloaded
         *
         * @param music Song
         * @param typeId Music category id
         */
        void showMusicReady(OnlineMusicModel music, int typeId);

        /**
         * Called when downloading music fails
         */
        void showLoadError();
    }

    /**
     * Presenter side. findDefaultId returns the largest id below 1000: ids 1000, 1001, 3, 17 give
     * 17, and ids 1000, 1001 alone give -1.
     */
    interface Presenter extends LoadingView {
        /**
         * Find the largest music id below 1000
         *
         * @param categories Music
         * @return Largest id below 1000, or -1 if there is none
         */
        int findDefaultId(List<OnlineMusicModel> categories);

        /**
         * load category data
         *
         * @param category ResourceCategory
         * @param typeId Music category id
         */
        void loadCategory(ResourceCategory<OnlineMusicModel> category, int typeId);

        /**
         * Apply current music.
         *
         * @param music Which music will be applied
         * @param typeId Music category id
         * {@link View#showMusicReady}
         */
        void applyMusic(OnlineMusicModel music, int typeId);
    }
}
