/*
 * Downloads music with its cover image, and theme zip archives, through FileDownloader into app
 * storage, then reports to a ResourceCallback through onProgress, onReady or onFailure. Every
 * target path is first checked to stay inside its download directory; a failing check reports
 * onFailure and starts nothing. A theme goes through a fixed chain: download, then unzip on an io
 * thread, then a scan of the unzipped entries that fills the ClipRecord, then onReady on the main
 * thread. The music and theme callbacks are fields that each accepted request overwrites, and
 * listeners read them when they fire, so they report to whichever callback was set last. The Rx
 * chains are kept in one CompositeSubscription so that clearSubscriptions can cancel them while
 * also pausing every download.
 */
package com.talvivia.android.solo.video.data.editorsource;

import rx.Subscriber;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;
import com.talvivia.android.solo.video.util.ZipUtils;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Rx work from unzipTheme and loadThemeDirectory is added to subscriptions; downloads themselves
 * are tracked by FileDownloader, not here.
 */
public class EditorSourceImpl implements DownloadCallbacks {
    private DownloadCallbacks.ResourceCallback<ClipRecord> themeCallback;
    private ResourceCallback<TrackRecord> musicCallback;
    @NonNull
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public EditorSourceImpl() {
        // FileDownloader.setup has to run before any FileDownloader.getImpl() call in this class,
        // so it is done once per instance here.
        FileDownloader.setup(SoloVideoApplication.getAppContext());
    }

    @Override
    public void clearSubscriptions() {
        LogUtil.logInfo("IDownloadImpl", " clearSubscription ");
        // clear() unsubscribes and drops every chain but leaves the composite usable, so later
        // downloads can still add to it.
        subscriptions.clear();
        FileDownloader.getImpl().pauseAll();
    }

    @Override
    public void downloadMusicAndCover(final TrackRecord track, final ResourceCallback<TrackRecord> callback, final int position, final int type) {
        // The solo video dir is the fallback, used only when the external "soloVideo/music" dir is
        // unavailable (null).
        String musicDirPath = StorageFileUtils.getSoloVideoDir();
        File downloadDir = StorageFileUtils.getExternalFilesDir("soloVideo/music");
        if (downloadDir != null) {
            musicDirPath = downloadDir.getAbsolutePath();
        }

        // Names join lyrics and rank as they stand; for example lyrics "abc" and rank 3 give
        // "<dir>/abc3.mp3" and "<dir>/abc3_img.png".
        final String musicPath = musicDirPath + "/" + track.getLyrics() + track.getRank() + ".mp3";
        final String imgPath = musicDirPath + "/" + track.getLyrics() + track.getRank() + "_img.png";

        // The file names come from record fields, so a value holding ".." or a separator could
        // resolve outside the directory. Such a track ends with onFailure and nothing is
        // downloaded.
        if (!isInsideDir(musicDirPath, musicPath) || !isInsideDir(musicDirPath, imgPath)) {
            LogUtil.logInfo("IDownloadImpl", " invalid music path ");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // Assigned only after the path check, so a rejected track leaves the earlier callback in
        // place.
        musicCallback = callback;

        // FileDownloader.create takes the URL, so the artist field supplies the audio URL and the
        // title field the cover URL; setPath(..., false) marks the path as a file, not a
        // directory.
        BaseDownloadTask task = FileDownloader.getImpl().create(track.getArtist())
                .setPath(musicPath, false);

        BaseDownloadTask task2 = FileDownloader.getImpl().create(track.getTitle())
                .setPath(imgPath, false);

        // The listener shares this list and removes each finished task, so its emptiness means
        // both files are done.
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        tasks.add(task);
        tasks.add(task2);

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtil.logInfo("IDownloadImpl", " download complete ");
                tasks.remove(task);
                // Report only once both the music and the cover image are done
                if (tasks.isEmpty()) {
                    if (track != null) {
                        // The local file paths are written back into the coverUrl and album
                        // fields, which callers then read as local paths.
                        track.setCoverUrl(musicPath);
                        track.setAlbum(imgPath);
                    }
                    if (musicCallback != null) {
                        musicCallback.onReady(track, position, type);
                    }
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Each failing task reports onFailure on its own; its task is never removed, so
                // onReady cannot follow for this pair.
                LogUtil.logInfo("IDownloadImpl", " error " + e.toString());
                if (musicCallback != null) {
                    musicCallback.onFailure();
                }
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (musicCallback != null) {
                    // The ratio covers only the task that reported it, not the pair; for example
                    // 512 of 2048 bytes gives 0.25.
                    musicCallback.onProgress((soFarBytes * 1.0f / totalBytes * 1f), type);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });

        // downloadTogether runs both tasks in parallel, and nothing is fetched until start().
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }


    @Override
    public void downloadTheme(final ClipRecord clip, final ResourceCallback<ClipRecord> callback, final int position, final int type) {
        String themeDirPath = StorageFileUtils.getSoloVideoDir();
        File downloadDir = StorageFileUtils.getExternalFilesDir("soloVideo/download");
        if (downloadDir != null) {
            themeDirPath = downloadDir.getAbsolutePath();
        }

        // For example imagePath "sun" and width 720 give "<dir>/sun720.zip", unpacked into
        // "<dir>/sun720".
        final String zipPath = themeDirPath + "/" + clip.getImagePath() + clip.getWidth() + ".zip";
        final String destPath = themeDirPath + "/" + clip.getImagePath() + clip.getWidth();

        if (!isInsideDir(themeDirPath, zipPath) || !isInsideDir(themeDirPath, destPath)) {
            LogUtil.logInfo("IDownloadImpl", " invalid theme path ");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        File upDir = new File(destPath);
        // The extraction folder is made before the download, so unzip has an existing target.
        if (!upDir.exists()) {
            upDir.mkdirs();
        }

        themeCallback = callback;

        FileDownloader.getImpl().create(clip.getFilterName())
                .setPath(zipPath, false)
                .setCallbackProgressTimes(100).setCallbackProgressMinInterval(100)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.logInfo("IDownloadImpl", " download complete ");
                        // completed fires only after the whole zip is on disk, so unzipping can
                        // start at once.
                        unzipTheme(zipPath, destPath, position, type, clip);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtil.logInfo("IDownloadImpl", " error " + e.toString());
                        if (themeCallback != null) {
                            themeCallback.onFailure();
                        }
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.logInfo("IDownloadImpl", " progress " + soFarBytes + " / " + totalBytes);
                        if (callback != null) {
                            // Progress goes to the callback passed to this call, unlike completion
                            // and errors, which go through the themeCallback field.
                            callback.onProgress((float) soFarBytes / totalBytes, type);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    private void unzipTheme(final String zipPath, final String destPath, final int position, final int type, final ClipRecord clip) {
        // just emits the one path; observeOn moves onNext and onCompleted onto an io thread, so
        // the unzip and the later loadThemeDirectory call run off the caller's thread.
        Subscription subscription = Observable.just(zipPath)
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.logInfo("IDownloadImpl", " unzip complete ");
                        // Runs only when onNext finished without throwing, so the directory scan
                        // sees a complete extraction.
                        loadThemeDirectory(destPath, position, type, clip);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logInfo("IDownloadImpl", " unzip error " + e.toString());
                        if (themeCallback != null) {
                            themeCallback.onFailure();
                        }
                    }

                    @Override
                    public void onNext(String text) {
                        // Rethrown, so that Rx reports a failed unzip once, through onError, and
                        // skips onCompleted.
                        try {
                            ZipUtils.unzip(zipPath, destPath);
                        } catch (Exception e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                });
        // Kept so that clearSubscriptions can cancel a pending unzip.
        subscriptions.add(subscription);
    }

    private void loadThemeDirectory(final String destPath, final int position, final int type, final ClipRecord clip) {
        final File upDir = new File(destPath);
        // When the folder is missing or cannot be listed, listFiles returns null and the method
        // returns without reporting anything.
        if (upDir != null && upDir.listFiles() != null) {

            // Every entry fills the same clip in place; onNext ignores the items, and only
            // onCompleted reports, once, after all entries are handled.
            Subscription subscription = Observable.from(upDir.listFiles())
                    .filter(new Func1<File, Boolean>() {
                        @Override
                        public Boolean call(File file) {
                            // Skips the .DS_Store metadata file that macOS adds to folders.
                            return !file.getName().equals(".DS_Store");
                        }
                    })
                    .map(new Func1<File, ClipRecord>() {
                        @Override
                        public ClipRecord call(File file) {
                            // Fill the clip from the unzipped theme files, by file name
                            String name = file.getName().toLowerCase();
                            if (name.endsWith(".json")) {
                                try {
                                    Gson gson = new Gson();
                                    // A malformed JSON makes Gson throw an unchecked exception,
                                    // and an empty file yields a null model; either one ends the
                                    // stream in onError instead of reaching the IOException catch.
                                    ThemeModel model = gson.fromJson(StorageFileUtils.readFileText(file.getAbsolutePath()), ThemeModel.class);
                                    clip.setSubtitle(model.text);
                                    clip.setCropX(model.gravity);
                                    clip.setCropY(model.position);
                                    clip.setSpeed(model.size);
                                    clip.setRotation(model.type);
                                    clip.setExtra(model.color);
                                    clip.setClipsText(model.marginEdge);
                                    clip.setCropWidth(model.kernSpace);
                                    clip.setCropHeight(model.lineSpace);
                                    LogUtil.logInfo("IDownloadImpl", " text " + clip.getSubtitle());
                                } catch (IOException e) {
                                    // After a read failure the map still returns the clip, so the
                                    // remaining entries are processed and onCompleted can still
                                    // call onReady.
                                    if (themeCallback != null) {
                                        themeCallback.onFailure();
                                    }
                                }
                            } else if (name.equals("cover.png")) {
                                clip.setTempPath(file.getAbsolutePath());
                                LogUtil.logInfo("IDownloadImpl", " cover " + clip.getTempPath());
                            } else if (name.equals("resource.png")) {
                                clip.setNote(file.getAbsolutePath());
                                LogUtil.logInfo("IDownloadImpl", " resourcePath " + clip.getNote());
                            } else if (name.equals("assets")) {
                                joinAssetPaths(file, clip);
                            } else {
                                // Any other entry, file or folder, is stored as title; with
                                // several such entries the last one listed wins.
                                clip.setTitle(file.getAbsolutePath());
                                LogUtil.logInfo("IDownloadImpl", " font " + clip.getTitle());
                            }
                            return clip;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ClipRecord>() {
                        @Override
                        public void onCompleted() {
                            if (themeCallback != null) {
                                LogUtil.logInfo("IDownloadImpl", "onCompleted");
                                themeCallback.onReady(clip, position, type);
                            }
                        }

                        @Override
                        public void onNext(ClipRecord clip) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.logInfo("IDownloadImpl", "onError " + e.toString());
                            if (themeCallback != null) {
                                themeCallback.onFailure();
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
     * separator keeps "/a/music2/x" from passing as inside "/a/music", and the directory itself
     * fails because something must follow the prefix. An IOException during resolution counts as
     * outside.
     */
    private static boolean isInsideDir(String dirPath, String path) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // For example base "/d/music" and target "/d/music/../x.mp3" resolve to "/d/x.mp3",
            // which lacks the "/d/music/" prefix, so false.
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // Joins the paths of the files in the assets folder with '#'
    private void joinAssetPaths(File file, final ClipRecord clip) {
        if (file != null && file.listFiles() != null) {
            File[] files = file.listFiles();
            StringBuffer assets = new StringBuffer();
            // The order follows listFiles, which Java does not specify, so the joined order may
            // vary; three files a, b and c give "<path>/a#<path>/b#<path>/c".
            for (int i = 0; i < files.length; i++) {
                File asset = files[i];
                if (!asset.getName().equals(".DS_Store")) {
                    assets.append(asset.getAbsolutePath());
                    if (i != files.length - 1) {
                        assets.append("#");
                    }
                }
            }
            clip.setRemark(assets.toString());
        }
    }
}
