/*
 * Builds and shows the app's dialogs over an Activity: confirm and option prompts, a bottom share
 * sheet, an update prompt, a theme download sheet, a rating dialog and a finish alert. Each show
 * method creates a new dialog and wires click listeners that dismiss it and hand off to a
 * callback, a presenter, the share helpers, the store navigator or preferences, often logging an
 * analytics event. Five of the seven methods return at once when the Activity is null or
 * finishing, so no dialog is attached to a dead window; showFinishDialog and showOptionDialog
 * expect a live context. Results reach callers through the nested DialogListener and
 * DialogCallback interfaces, and a null listener is skipped.
 */
package com.talvivia.android.solo.video.util.function;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.CallbackManager;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.store.contract.ThemeDownloadContract;
import com.talvivia.android.solo.video.store.widget.DownloadProgressBar;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.FeedbackUtils;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.PackageUtils;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.ShareUtils;
import com.talvivia.android.solo.video.util.StoreNavigator;
import com.talvivia.android.solo.video.widget.RateBar;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * @description 对话框工具类
 */
public class DialogUtils {

    /**
     * Shows a non-cancelable alert built from string resource ids. Each button dismisses first and
     * then calls onNegative or onPositive. Because back press cannot close it, one of the two
     * callbacks runs per showing unless the listener is null.
     */
    public static void showConfirmDialog(Activity activity, int titleRes, int negativeTxT, int positiveTxT, final DialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setNegativeButton(negativeTxT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNegative();
                        }
                    }
                })
                .setPositiveButton(positiveTxT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }
                })
                .setCancelable(false).create();
        alertDialog.show();
    }

    /**
     * Shows a full-width sheet pinned to the bottom, with shareItems laid out in a four-column
     * grid. Tapping a cell dispatches on that cell's labelRes to a share helper, logs an analytics
     * event and dismisses. shareItems decides what is offered and shareItem decides what is sent;
     * for some targets its url chooses between sending the video and sending text.
     */
    public static void showShareDialog(final Activity activity, final CallbackManager callbackManager, final List<ShareItem> shareItems, final ShareItem shareItem) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog shareDialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_layout, null);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // setContentView comes after show() because AlertDialog installs its own layout when first
        // shown, which would otherwise replace the custom view.
        shareDialog.show();
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is taken from the default display in pixels, so the sheet spans the whole
        // screen width.
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
        shareDialog.setContentView(shareView);

        RecyclerView recyclerView = (RecyclerView) shareView.findViewById(R.id.dialog_share_recyclerview);
        // Each cell shows the item's label string and icon. labelRes is a string resource id that
        // the click handler also uses as its dispatch key.
        CommonAdapter<ShareItem> adapter = new CommonAdapter<ShareItem>(activity, R.layout.video_detail_share_item, shareItems) {
            @Override
            protected void convert(ViewHolder holder, ShareItem item, int position) {
                holder.setText(R.id.video_detail_share_platform_txv, activity.getString(item.labelRes));
                holder.setImageResource(R.id.video_detail_share_platform_img, item.iconRes);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Dispatch is by string resource id, so an item whose labelRes matches no case
                // only dismisses the sheet. The common_youtube case likewise only logs an event.
                int labelRes = shareItems.get(position).labelRes;
                switch (labelRes) {
                    case R.string.common_facebook:
                        ShareUtils.shareToFacebook(activity, callbackManager, shareItem);
                        EventTracker.trackEvent("点击行为", "Facebook分享");
                        break;
                    case R.string.common_messenger:
                        // An empty or null url means there is no video to send, so only the app
                        // text goes to the messenger package; otherwise the video itself is
                        // shared.
                        if (TextUtils.isEmpty(shareItem.url)) {
                            ShareUtils.shareAppText(activity, "com.facebook.orca");
                        } else {
                            ShareUtils.shareVideoToMessenger(activity, shareItem);
                        }

                        EventTracker.trackEvent("点击行为", "messenger分享");
                        break;
                    case R.string.common_instagram:
                        ShareUtils.shareVideo(activity, "com.instagram.android", shareItem);
                        EventTracker.trackEvent("点击行为", "Instagram分享");
                        break;
                    case R.string.common_whatsapp:
                        // Same url fallback as the messenger case, applied to this package.
                        if (TextUtils.isEmpty(shareItem.url)) {
                            ShareUtils.shareAppText(activity, "com.whatsapp");
                        } else {
                            ShareUtils.shareVideo(activity, "com.whatsapp", shareItem);
                        }
                        EventTracker.trackEvent("点击行为", "WhatsApp分享");
                        break;

                    case R.string.common_line:
                        // This target always receives app text, whatever the url.
                        ShareUtils.shareAppText(activity, "jp.naver.line.android");
                        EventTracker.trackEvent("点击行为", "Line分享");
                        break;
                    case R.string.common_twitter:
                        ShareUtils.shareToTwitter(activity, shareItem);
                        EventTracker.trackEvent("点击行为", "twitter分享");
                        break;
                    case R.string.common_youtube:
                        EventTracker.trackEvent("点击行为", "YouTube分享");
                        break;
                }
                // Dismissal follows every branch, including ids with no case.
                shareDialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the update prompt with appUpdateInfo's detail text. The update button opens the store
     * at getUrl(). The cancel button dismisses the dialog and may also finish the Activity,
     * depending on the version check below. Any exception thrown while building the dialog is
     * caught and ignored, so the prompt simply does not appear.
     */
    public static void showUpdateDialog(final Activity activity, final AppUpdateInfo appUpdateInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            final AlertDialog updateDialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
            View updateView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_layout, null);
            // Same show-then-setContentView order as the share sheet.
            updateDialog.show();
            updateDialog.setContentView(updateView);

            TextView updateDetailTxv = (TextView) updateView.findViewById(R.id.update_detail_txv);
            updateDetailTxv.setText(appUpdateInfo.getDetail());
            updateView.findViewById(R.id.update_update_txv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = appUpdateInfo.getUrl();
                    StoreNavigator.openAppStore(url);
                    updateDialog.dismiss();
                }
            });
            updateView.findViewById(R.id.update_cancel_txv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comparison is inclusive. An installed version code of 12 with a minimum
                    // of 12 closes the screen, while 13 only closes the dialog.
                    if (PackageUtils.getVersionCode(activity) <= appUpdateInfo.getMinVersionCode()) {
                        activity.finish();
                    }
                    updateDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 弹出主题下载对话框
     *
     * @param activity
     */
    public static void showThemeDownloadDialog(final Activity activity, final ClipRecord clipRecord, final int currentPosition, final ThemeDownloadContract.Presenter presenter, View showThemeDialogView) {
        // Fills the caller's inflated view as a theme sheet for clipRecord. The image is loaded
        // from getThemeName() with a placeholder, and the name text comes from getImagePath(). An
        // empty getTempPath() puts the button in the download state; anything else puts it in the
        // use state. Every dismissal, by the cancel view or by back press, stops the presenter and
        // posts a status string on the default EventBus. Exceptions thrown while building are
        // caught and ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            final AlertDialog hasUpdateToast = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
            hasUpdateToast.show();
            hasUpdateToast.setContentView(showThemeDialogView);
            hasUpdateToast.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    presenter.stop();
                    EventBus.getDefault().post("EVENT_STORE_UPDATE_THEME_ISDOWNLOAD_STATUS");
                }
            });
            ImageLoader.getInstance().loadWithPlaceholder(activity, clipRecord.getThemeName(), R.mipmap.store_popup_preview_bg, (ImageView) showThemeDialogView.findViewById(R.id.store_theme_download_item_image));
            ((TextView) showThemeDialogView.findViewById(R.id.store_theme_download_item_name)).setText(clipRecord.getImagePath());
            final DownloadProgressBar pb = ((DownloadProgressBar) showThemeDialogView.findViewById(R.id.store_theme_download_item_get));
            if (TextUtils.isEmpty(clipRecord.getTempPath())) {
                pb.update(activity.getResources().getString(R.string.store_download_dialog_free), "DOWNLOADTYPEPREPARE", -1.0f);
                pb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a tap made when the bar is not already downloading moves it to "0
                        // %" downloading, so later taps leave its progress alone. downloadTheme is
                        // still called on every tap, with clipRecord.getWidth() as its third
                        // argument.
                        if (!pb.getDownloadType().equals("DOWNLOADTYPEDOWNLOADING")) {
                            pb.update("0 %", "DOWNLOADTYPEDOWNLOADING", 0.0f);
                        }
                        // Download theme
                        presenter.downloadTheme(clipRecord, currentPosition, clipRecord.getWidth());
                    }
                });
            } else {
                // In the use state a tap selects the theme through the presenter instead of
                // downloading it.
                pb.update(activity.getResources().getString(R.string.store_music_info_use), "DOWNLOADTYPEOVER", -1.0f);
                pb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.selectTheme(clipRecord, currentPosition);
                    }
                });
            }
            showThemeDialogView.findViewById(R.id.store_theme_download_item_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here triggers the dismiss listener above, which stops the
                    // presenter.
                    hasUpdateToast.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * 显示评分对话框
     *
     * @param activity 外部activity
     * @param listener 监听
     */
    public static void showRateDialog(final Activity activity, final DialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog rateDialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View rateView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_layout, null);
        rateDialog.show();
        rateDialog.setContentView(rateView);
        final LottieAnimationView emojiView = (LottieAnimationView) rateView.findViewById(R.id.rate_emoji_view);
        RateBar rateBar = (RateBar) rateView.findViewById(R.id.rate_rating_bar);
        final TextView descriptionTxv = (TextView) rateView.findViewById(R.id.rate_rating_description_txv);
        final TextView feedbackTxv = (TextView) rateView.findViewById(R.id.rate_feedback_txv);
        // The emoji starts at 0.75, the position for a four-star rating, because a rating r maps
        // to progress (r - 1) / 4.
        emojiView.setProgress(0.75f);
        rateBar.setOnRateChangedListener(new RateBar.OnRateChangedListener() {
            @Override
            public void onRateChanged(int rating) {
                feedbackTxv.setVisibility(View.VISIBLE);
                // Each change animates from the current progress to (rating - 1) / 4 over 200 ms:
                // 1 star gives 0, 3 gives 0.5 and 5 gives 1. Starting from getProgress() keeps the
                // face from jumping when the rating changes mid-animation.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(emojiView.getProgress(), (rating - 1) / 4.0f);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        emojiView.setProgress((Float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.setDuration(200);
                valueAnimator.start();
                // Ratings 4 and 5 offer the store page; ratings 1 to 3 offer feedback instead.
                if (rating > 3) {
                    descriptionTxv.setText(R.string.rate_description_like);
                    feedbackTxv.setText(R.string.rate_on_google_play);
                } else {
                    descriptionTxv.setText(R.string.rate_description_dislike);
                    feedbackTxv.setText(R.string.common_feedback);
                }
            }
        });
        feedbackTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by comparing the button's current text with the store
                // string, so it follows whichever text the last rating set. The store path opens
                // this app's own page and stores KEY_HAVE_RATED. Neither path calls the listener.
                if (feedbackTxv.getText().toString().equals(activity.getString(R.string.rate_on_google_play))) {
                    StoreNavigator.openAppStore(activity.getPackageName());
                    PreferencesManager.getInstance().putBoolean("KEY_HAVE_RATED", true);
                    EventTracker.trackEvent("点击行为", "市场评分");
                } else {
                    FeedbackUtils.openFeedback(activity);
                    EventTracker.trackEvent("点击行为", "反馈");
                }
                rateDialog.dismiss();
            }
        });
        rateView.findViewById(R.id.rate_cancel_txv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is the only path that reports back, through onNegative, and it also saves
                // the current time under KEY_RATE_LAST_TIME. onPositive is never called by this
                // dialog.
                rateDialog.dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
                PreferencesManager.getInstance().putLong("KEY_RATE_LAST_TIME", System.currentTimeMillis());
                EventTracker.trackEvent("点击行为", "评分取消");
            }
        });
    }


    /**
     * Two-way result callback used by showConfirmDialog and showRateDialog; the rating dialog only
     * ever calls onNegative.
     */
    public interface DialogListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Uses the framework android.app.AlertDialog. Its single button finishes the Activity and the
     * dialog is non-cancelable, so the only way out closes the screen. activity is dereferenced at
     * once for resources, so it must be non-null.
     */
    public static void showFinishDialog(final Activity activity, String errorText) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity)
                .setTitle(errorText)
                .setNegativeButton(activity.getResources().getString(R.string.show_message_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setCancelable(false).create();
        alertDialog.show();
    }

    /**
     * Accepts any Context. Only the positive button reports, through onConfirm after dismissing.
     * The negative button just dismisses, so a declined choice is not signalled.
     */
    public static void showOptionDialog(Context context, int titleRes, int negativeTxT, int positiveTxT, final DialogCallback callback) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setNegativeButton(negativeTxT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(positiveTxT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(null != callback){
                            callback.onConfirm();
                        }
                    }
                })
                .setCancelable(false).create();
        alertDialog.show();
    }

    /**
     * Confirm-only callback used by showOptionDialog.
     */
    public interface DialogCallback{
        void onConfirm();
    }
}
