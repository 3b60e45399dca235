/*
 * Shows one music category and a horizontal list of its tracks, parsed with Gson from the JSON
 * string passed to start(), and lets the user preview or download each track. A row click looks
 * the track up through RealmMusicHelper: a track with no stored record or an empty cover URL goes
 * to MusicDownloadPresenter, whose progress and result return through updateProgress and
 * onMusicDownloaded, while a stored track is played with AudioPlayer. The resumed and paused flags
 * and currentUrl carry playback state between the click handler, the play button and the lifecycle
 * callbacks. Choosing a previewed track posts EventBus events and closes the screen.
 */
package com.talvivia.android.solo.video.store.view;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.model.MediaItem;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.realm.PlaylistRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;
import com.talvivia.android.solo.video.store.contract.MusicDownloadContract;
import com.talvivia.android.solo.video.store.presenter.MusicDownloadPresenter;
import com.talvivia.android.solo.video.store.realm.RealmMusicHelper;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.function.AudioPlayer;
import com.talvivia.android.solo.video.util.function.ToastUtils;
import com.talvivia.android.solo.video.widget.RectangleProgressView;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class MusicInfoActivity extends BaseActivity implements MusicDownloadContract.View {
    @BindView(R.id.store_music_bg)
    ImageView mMusicBG;

    @BindView(R.id.store_image_close)
    ImageView mClose;

    @BindView(R.id.store_get_title)
    TextView mStoreGetTitle;

    @BindView(R.id.store_get_recommend)
    TextView mStoreGetRecommend;

    @BindView(R.id.store_music_status_image)
    ImageView mStoreMusicStatusImage;

    @BindView(R.id.store_music_name)
    TextView mStoreMusicName;

    @BindView(R.id.store_music_author)
    TextView mStoreMusicAuthor;

    @BindView(R.id.store_music_time)
    TextView mStoreMusicTime;

    @BindView(R.id.store_music_button)
    TextView mStoreMusicButton;

    @BindView(R.id.store_music_list_rv)
    RecyclerView mStoreMusicListRv;

    private CommonAdapter<OnlineMusicModel> musicAdapter;

    /**
     * Rows parsed from the MUSICLISTDATA extra; each model's selected and downloading flags are UI
     * state that convert reads on every bind.
     */
    private List<OnlineMusicModel> musicList;

    private RealmMusicHelper musicStore;

    private AudioPlayer player;

    private MusicDownloadContract.Presenter presenter;

    /**
     * resumed is true between onResume and onPause, so a newly loaded track starts only while
     * visible; paused records a pause made through the play button, which keeps onResume from
     * restarting playback and makes the next playMusic reload the track.
     */
    private boolean resumed, paused;

    /**
     * URL currently loaded in player; playMusic skips reloading when the clicked track has the
     * same URL, and startDownload clears it.
     */
    private String currentUrl;

    /**
     * Last row clicked; a download that finishes for any other row does not start playback.
     */
    private int clickedPosition;

    /**
     * Clears every row's selected flag, then sets it on position; -1 leaves all rows unselected,
     * and the whole list is redrawn.
     */
    private void updateSelection(int position) {
        for (int i = 0; i < musicList.size(); i++) {
            musicList.get(i).selected = false;
        }
        if (position > -1) {
            musicList.get(position).selected = true;
        }
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * music must be a JSON array of OnlineMusicModel, parsed in loadData; pId becomes the typeId
     * for every RealmMusicHelper lookup.
     */
    public static void start(Context context, String music, int pId) {
        Intent intent = new Intent(context, MusicInfoActivity.class);
        intent.putExtra("MUSICLISTTYPEID", pId);
        intent.putExtra("MUSICLISTDATA", music);
        context.startActivity(intent);
    }

    /**
     * setOnClickListener replaces any earlier listener, and only playMusic calls this, so the
     * button acts on the track most recently loaded there; a click posts events with type 2 and
     * closes the screen.
     */
    private void setupDownloadButton(final TrackRecord record, final int pId) {
        mStoreMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFinishEvent(record, pId, 2);
                finish();
            }
        });
    }

    private void showTime(String time) {
        mStoreMusicTime.setText(time);
    }

    private void showNameAndAuthor(String name, String author) {
        mStoreMusicName.setText(name);
        mStoreMusicAuthor.setText(author);
    }

    /**
     * Sets the icon for the given state and installs the toggle listener; the toggle does nothing
     * until a player exists, and it writes paused so onResume and the row overlays follow the
     * user's choice.
     */
    private void updatePlayState(boolean play) {
        if (play) {
            mStoreMusicStatusImage.setImageResource(R.mipmap.video_pause);
        } else {
            mStoreMusicStatusImage.setImageResource(R.mipmap.video_play);
        }
        mStoreMusicStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        mStoreMusicStatusImage.setImageResource(R.mipmap.video_play);
                        paused = true;
                    } else {
                        player.play();
                        mStoreMusicStatusImage.setImageResource(R.mipmap.video_pause);
                        paused = false;
                    }
                    // convert picks the play or pause overlay from paused, so the list is redrawn.
                    musicAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stops a preview, hides the choose button and clears the selection before the presenter
     * downloads; clearing currentUrl lets playMusic load the new file even if its URL matches the
     * last one.
     */
    private void startDownload(TrackRecord record, int pId, int position) {
        if (player != null) {
            // A player that exists but is paused is kept, and playMusic reuses it by calling load
            // on it.
            if (player.isPlaying()) {
                player.stopAndRelease();
                player = null;
                mStoreMusicStatusImage.setImageResource(R.mipmap.video_play);
            }
        }
        currentUrl = "";
        mStoreMusicButton.setVisibility(View.GONE);
        updateSelection(-1);
        showNameAndAuthor(record.getLyrics(), record.getUrl());
        presenter.downloadMusic(record, pId, position);
    }

    /**
     * Acts only while position is still the last clicked row: click row 3, then row 5, and row 3's
     * download arriving with position 3 meets clickedPosition 5, so nothing plays.
     */
    private void playMusic(TrackRecord record, int pId, int position) {
        if (clickedPosition == position) {
            ImageLoader.getInstance().loadBlurred(MusicInfoActivity.this, record.getAlbum(), mMusicBG);
            String url = record.getCoverUrl();
            // After a user pause, clearing currentUrl sends the same track through the reload
            // branch instead of past the URL check.
            if (paused) {
                currentUrl = "";
                paused = false;
            }
            if (!url.equals(currentUrl)) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stopAndRelease();
                        player = null;
                    }
                }
                if (player == null) {
                    player = new AudioPlayer();
                }
                player.load(url);
                // While not resumed the loaded track waits; onResume starts it because paused is
                // false at this point.
                if (resumed) {
                    player.play();
                }
                currentUrl = url;
                showNameAndAuthor(record.getLyrics(), record.getUrl());
                showTime(player.getFormattedDuration());
                updatePlayState(true);
                mStoreMusicButton.setVisibility(View.VISIBLE);
                setupDownloadButton(record, pId);
            }
            // Selection moves to this row even when the URL matched and nothing was reloaded.
            updateSelection(position);
        }
    }

    /**
     * Two events go out: the EVENT_STORE_FINSH_TOP_VIEW string, then a MediaItem carrying type,
     * the category id and the record.
     */
    private void postFinishEvent(TrackRecord record, int pId, int type) {
        MediaItem item = new MediaItem();
        item.type = type;
        item.typeId = pId;
        item.music = record;
        EventBus.getDefault().post("EVENT_STORE_FINSH_TOP_VIEW");
        EventBus.getDefault().post(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_music_get_info;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Only rows inside the visible range get their progress view set directly; others are skipped.
     */
    @Override
    public void updateProgress(int progress, int position) {
        RecyclerView.LayoutManager manager = mStoreMusicListRv.getLayoutManager();
        // Only a LinearLayoutManager gives the visible range, so any other manager drops the
        // update.
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            if (position >= layoutManager.findFirstVisibleItemPosition() && position <= layoutManager.findLastVisibleItemPosition()) {
                // A row not laid out yet has no holder: it shows progress when it is bound.
                ViewHolder holder = (ViewHolder) mStoreMusicListRv.findViewHolderForLayoutPosition(position);
                if (holder != null) {
                    RectangleProgressView view = (RectangleProgressView) holder.getView(R.id.editor_content_item_progress);
                    view.setProgress(progress);
                }
            }
        }
    }

    /**
     * Writes the current time in milliseconds into the record's duration field and stores the
     * record under its rank, redraws the list, then tries playback, which happens only if this row
     * is still the clicked one.
     */
    @Override
    public void onMusicDownloaded( final TrackRecord record, final int pId, int position) {
        record.setDuration(System.currentTimeMillis());
        musicStore.updateMusicEntity(pId, record.getRank(), record);
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
            playMusic(record, pId, position);
        }

    }

    @Override
    public void setPresenter(MusicDownloadContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.start();
    }

    @Override
    protected void loadData() {
        new MusicDownloadPresenter(this);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicInfoActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        String data = intent.getStringExtra("MUSICLISTDATA");
        final int typeId = intent.getIntExtra("MUSICLISTTYPEID", 0);
        Type musicItemListType = new TypeToken<List<OnlineMusicModel>>() {
        }.getType();
        Gson gson = new Gson();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStoreMusicListRv.setLayoutManager(mLinearLayoutManager);
        musicStore = new RealmMusicHelper();
        // The header is filled from this record without a null check, so the category must already
        // be stored under typeId.
        PlaylistRecord model = musicStore.findMusicType(typeId);
        mStoreGetTitle.setText(model.getName());
        mStoreGetRecommend.setText(model.getCover());
        ImageLoader.getInstance().loadBlurred(this,model.getPath(),mMusicBG);
        musicList = gson.fromJson(data, musicItemListType);
        // Row state is rebuilt on each bind: a stored track hides the add icon and, when selected,
        // shows the playing or paused overlay per paused; an unstored one shows the add icon and
        // mask; a downloading row shows both progress views.
        musicAdapter = new CommonAdapter<OnlineMusicModel>(this, R.layout.store_music_item, musicList) {
            @Override
            protected void convert(ViewHolder holder, OnlineMusicModel model, final int position) {
                boolean selected = model.selected;
                if (musicStore.hasMusicEntity(typeId, model.id)) {
                    holder.getView(R.id.store_item_add_image).setVisibility(View.GONE);
                    // Finding the track stored also ends downloading, so the redraw after a
                    // download hides its progress.
                    model.downloading = false;
                    if (selected) {
                        if (paused) {
                            holder.getView(R.id.store_music_item_musicplayview).setVisibility(View.GONE);
                            holder.getView(R.id.store_music_item_pause).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.store_music_item_musicplayview).setVisibility(View.VISIBLE);
                            holder.getView(R.id.store_music_item_pause).setVisibility(View.GONE);
                        }
                        holder.getView(R.id.store_masking_image).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.store_masking_image).setVisibility(View.GONE);
                        holder.getView(R.id.store_music_item_musicplayview).setVisibility(View.GONE);
                        holder.getView(R.id.store_music_item_pause).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.store_music_item_musicplayview).setVisibility(View.GONE);
                    holder.getView(R.id.store_music_item_pause).setVisibility(View.GONE);
                    holder.getView(R.id.store_item_add_image).setVisibility(View.VISIBLE);
                    holder.getView(R.id.store_masking_image).setVisibility(View.VISIBLE);
                }
                // Checked after the stored branch, so a row still marked downloading hides the add
                // icon again.
                if (model.downloading) {
                    holder.getView(R.id.store_item_add_image).setVisibility(View.GONE);
                    holder.getView(R.id.store_music_item_progressbar).setVisibility(View.VISIBLE);
                    holder.getView(R.id.editor_content_item_progress).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.store_music_item_progressbar).setVisibility(View.GONE);
                    holder.getView(R.id.editor_content_item_progress).setVisibility(View.GONE);
                }
                holder.setVisible(R.id.content_item_selected_view, selected);
                holder.setText(R.id.store_music_item_name, model.name);
                holder.setText(R.id.store_music_item_author, model.author);
                ImageLoader.getInstance().loadWithPlaceholder(MusicInfoActivity.this, model.imageUrl, R.mipmap.ic_edit_music_loading, (ImageView) holder.getView(R.id.store_item_image));

            }
        };
        musicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, final int position) {
                // Three cases: with no stored record a new one is built, saved and downloaded; a
                // record with an empty cover URL is copied and downloaded again; otherwise the
                // stored record plays.
                try {
                    clickedPosition = position;
                    OnlineMusicModel model = musicList.get(position);
                    TrackRecord entity = musicStore.findMusicEntity(typeId, (long) model.id);
                    // A new TrackRecord made with new is unmanaged, so the presenter gets a
                    // detached object, not the managed entity.
                    TrackRecord record = new TrackRecord();
                    if (entity == null) {
                        model.downloading = true;
                        // Model fields go into these setters as they stand: id to rank, imageUrl
                        // to title, fileUrl to artist, name to lyrics, author to url;
                        // showNameAndAuthor later reads lyrics and url back as name and author.
                        record.setRank(model.id);
                        record.setTitle(model.imageUrl);
                        record.setArtist(model.fileUrl);
                        record.setLyrics(model.name);
                        record.setUrl(model.author);
                        // Saved before downloading, so a second click while its cover URL is still
                        // empty takes the re-download branch.
                        musicStore.addMusicEntity(typeId, record);
                        startDownload(record, typeId, position);
                    } else {
                        if (TextUtils.isEmpty(entity.getCoverUrl())) {
                            model.downloading = true;
                            record.setAlbum(entity.getAlbum());
                            record.setArtist(entity.getArtist());
                            record.setTitle(entity.getTitle());
                            record.setUrl(entity.getUrl());
                            record.setRank(entity.getRank());
                            record.setCoverUrl(entity.getCoverUrl());
                            record.setLyrics(entity.getLyrics());
                            startDownload(record, typeId, position);
                        } else {
                            playMusic(entity, typeId, position);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // stale position, the click is ignored
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mStoreMusicListRv.setAdapter(musicAdapter);
    }

    @Override
    public void onDownloadFailed() {
        presenter.stop();
        if (musicList != null) {
            for (OnlineMusicModel model : musicList) {
                model.downloading = false;
            }
        }
        musicAdapter.notifyDataSetChanged();
        ToastUtils.showToast(getString(R.string.store_main_no_network));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm helper, releases the player and stops the presenter, so no download
        // result reaches the destroyed screen through it.
        musicStore.close();
        if (player != null) {
            player.stopAndRelease();
            player = null;
        }
        if (musicList != null) {
            for (OnlineMusicModel model : musicList) {
                model.downloading = false;
            }
        }
        presenter.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                mStoreMusicStatusImage.setImageResource(R.mipmap.video_play);
            }
        }
        EventBus.getDefault().post("EVENT_STORE_UPDATE_MUSIC_ONCLICK_STATUS");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (player != null) {
            if (!player.isPlaying()) {
                if (!paused) {
                    player.play();
                    mStoreMusicStatusImage.setImageResource(R.mipmap.video_pause);
                }
            }
        }
    }
}
