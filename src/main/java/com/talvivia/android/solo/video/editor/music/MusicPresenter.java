/*
 * Connects the music screen to the repository and the downloader. start fetches online music with
 * this object as the callback, and onSuccess pads each category with store and "none" entries
 * before passing it to the view. applyMusic starts a download with this object as the listener;
 * its progress, completion and error callbacks are unwrapped and forwarded to the view. stop
 * releases both sources.
 */
package com.talvivia.android.solo.video.editor.music;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.data.editorsource.DownloadDataImpl;
import com.talvivia.android.solo.video.data.editorsource.EditorSource;
import com.talvivia.android.solo.video.data.editorsource.IDownloadData;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.util.PackageUtils;

import java.util.List;

public class MusicPresenter implements IDownloadData.DownloadListener,
        EditorSource.Callback<ResourceCategory<OnlineMusicModel>>, MusicContract.Presenter {
    @NonNull
    private final MusicContract.View view;
    @NonNull
    private final EditorSource repository;
    @NonNull
    private final IDownloadData downloader;

    public MusicPresenter(MusicContract.View view, EditorSource repository) {
        this.view = view;
        this.repository = repository;

        downloader = new DownloadDataImpl();

        // setPresenter starts the fetch at once, so `repository` must be assigned above this call
        // or start would use a null field.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The list arrives in onSuccess.
        repository.fetchOnlineMusic(this, true);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(Object model) {
        // The download listener reports the model as Object; the cast relies on this listener
        // being passed only OnlineMusicModel downloads.
        onDownloadFailed((OnlineMusicModel) model);
    }

    @Override
    public void onProgress(Object model, float progress) {
        onDownloadProgress((OnlineMusicModel) model, progress);
    }

    @Override
    public void onComplete(Object model, int typeId) {
        notifyDownloadState((OnlineMusicModel) model, typeId);
    }

    public void onDownloadFailed(OnlineMusicModel music) {
        // The flags are cleared before the view rebinds, so the row shows its download icon again.
        music.downloading = false;
        music.downloaded = false;
        if (view != null) {
            view.showLoadError();
        }
    }

    public void onDownloadProgress(OnlineMusicModel music, float progress) {
        if (view != null) {
            view.showDownloadProgress(music, progress);
        }
    }

    @Override
    public void applyMusic(OnlineMusicModel music, int typeId) {
        if (downloader != null) {
            downloader.downloadMusic(music, typeId, this);
        }
    }

    @Override
    public void loadCategory(ResourceCategory<OnlineMusicModel> category, int typeId) {
        if (downloader != null) {
            downloader.collectMusic(category, typeId);
        }
    }

    @Override
    public void onSuccess(List<ResourceCategory<OnlineMusicModel>> result) {
        // An empty result leaves the view's current tabs and list unchanged.
        if (result.size() == 0) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            ResourceCategory<OnlineMusicModel> itemList = result.get(i);
            List<OnlineMusicModel> files = itemList.files;
            // A category without files gets no entries; the others are still processed and shown.
            if (files == null || files.size() == 0) {
                continue;
            }

            // Category 1003 gets a store entry (id 1000) at the front and a "none" entry (id 1001)
            // second, e.g. ids [7, 8] become [1000, 1001, 7, 8]. Other categories get only "none"
            // in front: [7, 8] becomes [1001, 7, 8]. Existing entries are detected by position, so
            // a list that is processed twice is not padded again.
            if (itemList.typeId == 1003) {
                if (files.get(0).id != 1000) {// 商店
                    OnlineMusicModel shopMusic = new OnlineMusicModel();
                    shopMusic.id = 1000;
                    shopMusic.name = SoloVideoApplication.getAppContext().getString(R.string.common_store);
                    shopMusic.imageUrl = PackageUtils.getResourceUri(R.mipmap.video_edit_shop);
                    shopMusic.downloaded = true;
                    files.add(0, shopMusic);
                }
                if (files.get(1).id != 1001) {//none
                    OnlineMusicModel noneMusic = new OnlineMusicModel();
                    noneMusic.id = 1001;
                    noneMusic.name = SoloVideoApplication.getAppContext().getString(R.string.common_none);
                    noneMusic.imageUrl = PackageUtils.getResourceUri(R.mipmap.video_edit_none);
                    // "none" starts selected, so a fresh list shows no music chosen.
                    noneMusic.selected = true;
                    noneMusic.downloaded = true;
                    files.add(1, noneMusic);
                }

            } else {
                if (files.get(0).id != 1001) {//none
                    OnlineMusicModel noneMusic = new OnlineMusicModel();
                    noneMusic.id = 1001;
                    noneMusic.name = SoloVideoApplication.getAppContext().getString(R.string.common_none);
                    noneMusic.imageUrl = PackageUtils.getResourceUri(R.mipmap.video_edit_none);
                    noneMusic.selected = true;
                    noneMusic.downloaded = true;
                    files.add(0, noneMusic);
                }
            }
        }

        view.showCategories(result);
    }

    @Override
    public int findDefaultId(List<OnlineMusicModel> categories) {
        int defaultIndex = -1;
        for (OnlineMusicModel model : categories) {
            // Keeps the largest id below 1000: ids [1000, 1001, 5, 12, 3] give 12, and an empty
            // list or one with only ids of 1000 and above gives -1.
            defaultIndex = (model.id > defaultIndex && model.id < 1000) ? model.id : defaultIndex;
        }

        return defaultIndex;
    }

    @Override
    public void stop() {
        // Ends the repository fetch and the downloader's work; called from the fragment's
        // onDestroy.
        repository.clearSubscriptions();
        downloader.clear();
    }

    public void notifyDownloadState(OnlineMusicModel music, int typeId) {
        if (view != null) {
            view.showMusicReady(music, typeId);
        }
    }
}
