/*
 * Downloads online music tracks and themes into app storage, then records them in local Realm
 * stores through two store helpers. downloadMusic fetches an mp3 and its cover together and
 * reports completion once both finish. downloadTheme fetches a zip, unzips it on an IO thread, and
 * scans the extracted folder to fill the model's paths and style. It then reports on the main
 * thread and saves a record. The listeners, the Rx subscriptions and both stores are instance
 * state shared by every call, and clear() releases them; collectMusic and collectTheme insert or
 * flag category rows.
 */
package com.talvivia.android.solo.video.data.editorsource;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.data.realm.ClipGroupRecord;
import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.data.realm.PlaylistRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;
import com.talvivia.android.solo.video.store.realm.RealmMusicHelper;
import com.talvivia.android.solo.video.store.realm.RealmThemeHelper;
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
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Download music or theme
 */

public class DownloadDataImpl implements IDownloadData {
    /**
     * Log tag, the fully qualified class name.
     */
    public static final String TAG = DownloadDataImpl.class.getName();

    /**
     * Holds the unzip and folder-scan subscriptions so clear() can cancel them together;
     * CompositeSubscription.clear() unsubscribes them but leaves the container usable for later
     * downloads.
     */
    @NonNull
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Listener of the latest downloadMusic call. Each call replaces it, so callbacks from a
     * download still running reach whichever listener was set last.
     */
    private DownloadListener<OnlineMusicModel> musicListener;
    /**
     * Listener of the latest downloadTheme call, replaced on each call like musicListener; the
     * unzip and scan steps also report through it.
     */
    private DownloadListener<OnlineThemeModel> themeListener;
    /**
     * Realm helpers created with this object and closed in clear().
     */
    private RealmMusicHelper musicStore;
    private RealmThemeHelper themeStore;

    /**
     * The download library is set up with the application context before any task is created here.
     */
    public DownloadDataImpl() {
        FileDownloader.setup(SoloVideoApplication.getAppContext());
        musicStore = new RealmMusicHelper();
        themeStore = new RealmThemeHelper();
    }

    @Override
    public void clear() {
        // Subscriptions are cancelled first, so a folder scan still pending no longer reaches
        // onComplete or saveThemeRecord once the stores are closed below.
        subscriptions.clear();
        // Pauses every task known to the download library; the paused callbacks here are empty, so
        // listeners hear nothing about it.
        FileDownloader.getImpl().pauseAll();
        musicStore.close();
        themeStore.close();
        LogUtil.logDebug(TAG, " IDownloadDataImpl clearSubscription");
    }


    /**
     * Starts the track and cover downloads in parallel and returns at once. Progress follows only
     * the track file, and completion is reported, and the record saved, after both files land.
     */
    @Override
    public void downloadMusic(final OnlineMusicModel model, final int n, DownloadListener<OnlineMusicModel> listener) {
        // 文件保存的地址
        String path = StorageFileUtils.getSoloVideoDir();
        // Prefers the app's external music subfolder and keeps the getSoloVideoDir fallback only
        // when that lookup returns null.
        File file = StorageFileUtils.getExternalFilesDir("soloVideo/music");
        if (file != null) {
            path = file.getAbsolutePath();
        }
        // Example: name "Rock/Pop" with id 12 gives "Rock_Pop12.mp3" and "Rock_Pop12_img.png" in
        // the chosen folder.
        final String musicName = toFileName(model.name);
        final String musicPath = path + "/" + musicName + model.id + ".mp3";
        final String coverPath = path + "/" + musicName + model.id + "_img.png";
        // Stored in the field rather than used directly, so the anonymous listener below always
        // reads the current value.
        this.musicListener = listener;

        // Both tasks go in this list, and completed() removes each finished one, so an empty list
        // means both files are on disk.
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        // The false flag tells the library that musicPath is a file path, not a folder to place a
        // file in.
        final BaseDownloadTask musicTask = FileDownloader.getImpl().create(model.fileUrl)
                .setPath(musicPath, false);
        tasks.add(musicTask);
        tasks.add(FileDownloader.getImpl().create(model.imageUrl)
                .setPath(coverPath, false));

        // One listener serves both tasks of the queue set, which is why each callback checks which
        // task it received.
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.logDebug(TAG, " progress " + soFarBytes + " /  " + totalBytes);
                // Cover progress is ignored; only the track task is forwarded. Example: 512000 of
                // 2048000 bytes gives 0.25.
                if (musicListener != null && task == musicTask) {
                    musicListener.onProgress(model, soFarBytes / (float) totalBytes);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtil.logDebug(TAG, " download complete ");
                // The completion for the second of the two tasks leaves the list empty and takes
                // the branch below.
                tasks.remove(task);
                if (tasks.isEmpty()) {
                    if (model != null) {
                        // Paths are set on the model before onComplete, so the listener and
                        // saveMusicRecord both see the local files.
                        model.musicPath = musicPath;
                        model.imagePath = coverPath;
                    }
                    if (musicListener != null) {
                        musicListener.onComplete(model, n);
                        // The record is saved only when a listener is set, and after it has been
                        // told of completion.
                        saveMusicRecord(model, n);
                    }
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtil.logDebug(TAG, " error " + e.toString());
                // Runs once per failed task, so if the track and the cover both fail the listener
                // hears onError twice.
                if (musicListener != null) {
                    musicListener.onError(model);
                }
            }
        });
        // downloadTogether queues the tasks to run in parallel; nothing starts until start() is
        // called.
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * 将名称中的路径分隔符替换, 使其只作为单个文件名使用
     */
    private static String toFileName(String name) {
        // Only path separators change. Example: "a/b\c" becomes "a_b_c", so the name cannot add
        // subfolders.
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * 保存在本地数据库中
     */
    private void saveMusicRecord(OnlineMusicModel model, int index) {
        // Copies model values into a TrackRecord through the setters below and stamps the current
        // time. It then inserts a row when none exists for this index and model.id, and otherwise
        // updates that row.
        TrackRecord trackRecord = new TrackRecord();
        trackRecord.setArtist(model.fileUrl);
        trackRecord.setCoverUrl(model.musicPath);
        trackRecord.setAlbum(model.imagePath);
        trackRecord.setTitle(model.imageUrl);
        trackRecord.setUrl(model.author);
        trackRecord.setRank(model.id);
        trackRecord.setLyrics(model.name);
        trackRecord.setDuration(System.currentTimeMillis());
        if (musicStore.findMusicEntity(index, model.id) == null) {
            musicStore.addMusicEntity(index, trackRecord);
        } else {
            musicStore.updateMusicEntity(index, model.id, trackRecord);
        }
    }

    /**
     * Downloads the theme zip and returns at once. On completion the work moves to unzipTheme and
     * parseThemeFolder, which call onComplete or onError later.
     */
    @Override
    public void downloadTheme(final OnlineThemeModel model, final int n, DownloadListener<OnlineThemeModel> listener) {
        // 文件保存的地址
        String path = StorageFileUtils.getSoloVideoDir();
        // Same folder choice as music, but under the download subfolder.
        File file = StorageFileUtils.getExternalFilesDir("soloVideo/download");
        if (file != null) {
            path = file.getAbsolutePath();
        }
        final String themeName = toFileName(model.themeName);
        final String zipPath = path + "/" + themeName + model.themeId + ".zip";
        // The unzip target folder is named like the zip without its extension. Example: theme
        // "Neon" with id 5 gives "Neon5.zip" and the folder "Neon5".
        final String dirPath = path + "/" + themeName + model.themeId;
        File dir = new File(dirPath);
        // The folder is created before the download so it exists when the zip is later extracted
        // into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.themeListener = listener;

        // Settings that make the library report progress on the order of a hundred times, with at
        // least a 100 ms gap between callbacks.
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(model.fileUrl)
                .setPath(zipPath, false)
                .setCallbackProgressTimes(100)
                .setCallbackProgressMinInterval(100)
                .setMinIntervalUpdateSpeed(100)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.logDebug(TAG, " progress " + soFarBytes + " /  " + totalBytes);
                        if (themeListener != null) {
                            // Example: 300 of 1200 bytes reports 0.25 for this model.
                            themeListener.onProgress(model, soFarBytes / (float) totalBytes);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.logDebug(TAG, " download complete ");
                        // Runs the unzip and the folder scan after it; onComplete fires only after
                        // both succeed.
                        unzipTheme(zipPath, dirPath, model, n);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtil.logDebug(TAG, " error " + e.toString());
                        if (themeListener != null) {
                            themeListener.onError(model);
                        }
                    }
                });
        downloadTask.start();
    }

    /**
     * 保存在realm中
     */
    private void saveThemeRecord(OnlineThemeModel model, int index) {
        // Builds a ClipRecord from the model through the setters below, including the paths that
        // parseThemeFolder found, and marks it with setReverse(true).
        ClipRecord clipRecord = new ClipRecord();
        clipRecord.setWidth(model.themeId);
        clipRecord.setImagePath(model.themeName);
        clipRecord.setTempPath(model.coverPath);
        clipRecord.setNote(model.resourcePath);
        clipRecord.setVideoPath(model.imageUrl);
        clipRecord.setThemeName(model.smallImageUrl);
        clipRecord.setReverse(true);
        clipRecord.setFilterName(model.fileUrl);

        // 没有素材图时保存主题的样式
        if (TextUtils.isEmpty(model.resourcePath) && model.theme != null) {
            // The folder had no resource.png, so the style is stored instead, when it has one.
            clipRecord.setTitle(model.theme.fontPath);
            clipRecord.setSubtitle(model.theme.text);
            clipRecord.setCropX(model.theme.gravity);
            clipRecord.setCropY(model.theme.position);
            clipRecord.setSpeed(model.theme.size);
            clipRecord.setExtra(model.theme.color);
            clipRecord.setRotation(model.theme.type);
            clipRecord.setClipsText(model.theme.marginEdge);
            clipRecord.setRemark(model.theme.assetPaths);
            clipRecord.setCropWidth(model.theme.kernSpace);
            clipRecord.setCropHeight(model.theme.lineSpace);
        }

        // Stamps the save time in milliseconds.
        clipRecord.setDuration(System.currentTimeMillis());
        // An item the server listed after its type was stored has no row yet: it gets one.
        if (themeStore.findItem(index, model.themeId) == null) {
            themeStore.addItem(index, clipRecord);
        } else {
            themeStore.updateItem(index, clipRecord);
        }
    }

    /**
     * Extracts zipPath into dirPath off the main thread, then starts the folder scan. A failure
     * goes to onError and reaches themeListener, with no scan.
     */
    private void unzipTheme(final String zipPath, final String dirPath, final OnlineThemeModel model, final int index) {
        Observable<String> observable = Observable.just(zipPath);
        Subscription subscription = observable
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.logDebug(TAG, " unzip complete ");
                        // Reached only when onNext did not throw, so the folder holds the
                        // extracted files here.
                        parseThemeFolder(dirPath, model, index);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug(TAG, " unzip error " + e.toString());
                        if (themeListener != null) {
                            themeListener.onError(model);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Rethrown, so that Rx reports a failed unzip once, through onError, and
                        // skips onCompleted.
                        try {
                            ZipUtils.unzip(zipPath, dirPath);
                        } catch (Exception e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                });
        // Tracked so that clear() can cancel it.
        subscriptions.add(subscription);
    }

    /**
     * Emits each entry of the extracted folder and updates the shared model by file name on an IO
     * thread. Listener callbacks and the save run on the main thread after all entries are
     * handled.
     */
    private void parseThemeFolder(String s, final OnlineThemeModel model, final int index) {
        File file = new File(s);
        // listFiles() returns null when the path is not a readable folder; in that case nothing is
        // emitted and no listener callback runs.
        if (file != null && file.listFiles() != null) {
            Subscription subscription = Observable.from(file.listFiles())
                    .filter(new Func1<File, Boolean>() {
                        @Override
                        public Boolean call(File rootfile) {
                            // .DS_Store entries are skipped here; every other entry goes to the
                            // mapping below.
                            return !rootfile.getName().equals(".DS_Store");
                        }
                    })
                    .map(new Func1<File, OnlineThemeModel>() {
                        @Override
                        public OnlineThemeModel call(File rootfile) {
                            // Lower-cased, so "Cover.PNG" still matches "cover.png".
                            String name = rootfile.getName().toLowerCase();
                            if (name.endsWith(".json")) {
                                try {
                                    Gson gson = new Gson();
                                    // Entry order from listFiles() is not fixed, so a font or
                                    // assets entry may be handled before the JSON file. The else
                                    // branch keeps what those entries set.
                                    if (model.theme == null) {
                                        model.theme = gson.fromJson(StorageFileUtils.readFileText(rootfile.getAbsolutePath()),
                                                ThemeModel.class);
                                    } else {
                                        // 保留已读取的fontPath和assetPaths
                                        String tempPath = model.theme.fontPath;
                                        String tempRemark = model.theme.assetPaths;
                                        model.theme = gson.fromJson(StorageFileUtils.readFileText(rootfile.getAbsolutePath()), ThemeModel.class);
                                        model.theme.fontPath = tempPath;
                                        model.theme.assetPaths = tempRemark;
                                    }
                                    // A failed read calls onError here but the stream goes on, so
                                    // onComplete can still follow for the same model.
                                    LogUtil.logDebug(TAG, " text " + model.theme.text);
                                } catch (IOException e) {
                                    if (themeListener != null) {
                                        themeListener.onError(model);
                                    }
                                }
                            } else if (name.equals("cover.png")) {
                                model.coverPath = rootfile.getAbsolutePath();
                                LogUtil.logDebug(TAG, " cover " + model.coverPath);
                            } else if (name.equals("resource.png")) {
                                model.resourcePath = rootfile.getAbsolutePath();
                                LogUtil.logDebug(TAG, " resourcePath " + model.resourcePath);
                            } else if (name.equals("assets")) {
                                readAssetFiles(rootfile, model);
                            } else {
                                // Any entry matching none of the names above is taken as the font;
                                // if several are present, the last one handled wins.
                                if (model.theme == null) {
                                    model.theme = new ThemeModel();
                                }
                                model.theme.fontPath = rootfile.getAbsolutePath();
                                LogUtil.logDebug(TAG, " font " + model.theme.fontPath);
                            }
                            // Returns the same model each time; the items are only a way to drive
                            // the scan, and onNext ignores them.
                            return model;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OnlineThemeModel>() {
                        @Override
                        public void onCompleted() {
                            // As with music, the record is saved only when a listener is set,
                            // after it has been told of completion.
                            if (themeListener != null) {
                                LogUtil.logDebug(TAG, " OnlineThemeModel " + model.themeId + " " + index);
                                themeListener.onComplete(model, index);
                                saveThemeRecord(model, index);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Gets exceptions thrown inside filter or map, such as a Gson parse
                            // error. IOException is caught earlier and does not arrive here.
                            if (themeListener != null) {
                                themeListener.onError(model);
                            }
                        }

                        @Override
                        public void onNext(OnlineThemeModel rootfile) {
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * 读取assets文件夹中的文件路径, 以#连接
     */
    private void readAssetFiles(File rootfile, OnlineThemeModel model) {
        // Joins the asset paths with "#". Example: a.png and b.png give
        // "/x/assets/a.png#/x/assets/b.png".
        if (rootfile != null && rootfile.listFiles() != null) {
            File[] files = rootfile.listFiles();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String name = file.getName();
                if (!name.equals(".DS_Store")) {
                    sb.append(file.getAbsolutePath());
                    // The separator check uses the position among all entries, counting .DS_Store
                    // ones as well.
                    if (i != files.length - 1) {
                        sb.append("#");
                    }
                }
            }
            if (model.theme == null) {
                model.theme = new ThemeModel();
            }
            model.theme.assetPaths = sb.toString();
        }
    }

    /**
     * Stores the music category row the first time its typeId is seen, with index as its place.
     * For a known typeId it only calls setEnabled with false.
     */
    @Override
    public void collectMusic(ResourceCategory<OnlineMusicModel> category, int index) {

        boolean contains = musicStore.containsMusicType(category.typeId);
        if (!contains) {
            PlaylistRecord playlistRecord = new PlaylistRecord();
            playlistRecord.setLocked(false);
            playlistRecord.setWidth(category.typeId);
            playlistRecord.setPath(category.coverUrl);
            playlistRecord.setName(category.title);
            playlistRecord.setHeight(index);
            playlistRecord.setCover(category.description);
            musicStore.addMusicType(playlistRecord);
        } else {
            musicStore.setEnabled(category.typeId, false);
        }
    }

    /**
     * Same pattern for themes: a new ClipGroupRecord with setVisible(false) and index as its
     * order, or updateStatus with false and the new index for a known typeId.
     */
    @Override
    public void collectTheme(ResourceCategory<OnlineThemeModel> category, int index) {
        boolean contains = themeStore.hasTheme(category.typeId);
        if (!contains) {
            ClipGroupRecord clipGroupRecord = new ClipGroupRecord();
            clipGroupRecord.setVisible(false);
            clipGroupRecord.setCount(category.typeId);
            clipGroupRecord.setName(category.coverUrl);
            clipGroupRecord.setTag(category.title);
            clipGroupRecord.setOrder(index);
            themeStore.addTheme(clipGroupRecord);
        } else {
            themeStore.updateStatus(category.typeId, false, index);
        }
    }
}
