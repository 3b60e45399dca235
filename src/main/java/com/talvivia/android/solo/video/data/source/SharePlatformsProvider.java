/*
 * Builds share targets from the share_platforms string array. Each entry is checked with
 * PackageUtils.isPackageInstalled on the provider's io scheduler, and installed entries become
 * items with the icon and label at the same array position. The collected list reaches the
 * callback on the main scheduler. When nothing is installed a single Twitter item is offered; an
 * error yields an empty list. Subscriptions are kept so unsubscribe can cancel loads still
 * running.
 */
package com.talvivia.android.solo.video.data.source;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.util.PackageUtils;
import com.talvivia.android.solo.video.util.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SharePlatformsProvider implements ShareProvider {

  /**
   * Position i here and in shareLabels belongs to entry i of share_platforms, so the three must
   * keep the same order.
   */
  private static final int[] shareIcons = {
      R.mipmap.share_facebook, R.mipmap.share_twitter, R.mipmap.share_instagram,
      R.mipmap.share_messenger, R.mipmap.share_whatsapp
  };

  private static final int[] shareLabels = {
      R.string.common_facebook, R.string.common_twitter, R.string.common_instagram,
      R.string.common_messenger, R.string.common_whatsapp
  };

  @NonNull private final SchedulerProvider schedulerProvider;

  @NonNull private CompositeSubscription subscriptions;

  /**
   * A new list for each load, so a second load does not repeat the first one's targets.
   */
  private List<ShareItem> shareItems;

  public SharePlatformsProvider(SchedulerProvider schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.subscriptions = new CompositeSubscription();
    this.shareItems = new ArrayList<>();
  }

  @Override public void unsubscribe() {
    // clear cancels every pending load but, unlike unsubscribe, leaves the composite usable for
    // later loads.
    subscriptions.clear();
  }

  @Override
  public void loadShareTargets(final ShareTargetsCallback shareCallback) {
    final List<String> platforms = Arrays.asList(SoloVideoApplication.getAppContext()
        .getResources()
        .getStringArray(R.array.share_platforms));
    shareItems = new ArrayList<>();

    Subscription subscription = Observable.from(platforms)
        .map(new Func1<String, ShareItem>() {
          public ShareItem toShareItem(String pkg) {
            // indexOf returns the first match, so a repeated entry gets the first occurrence's
            // resources; for entries a, b, c with only b installed, the callback receives one item
            // built from shareIcons[1] and shareLabels[1].
            int shareIndex = platforms.indexOf(pkg);
            ShareItem shareItem = new ShareItem();
            if (!PackageUtils.isPackageInstalled(pkg)) {
              shareItem = null;
            } else {
              // An entry past the fifth position throws here, and RxJava routes that to onError,
              // so the callback gets an empty list.
              shareItem.iconRes = shareIcons[shareIndex];
              shareItem.labelRes = shareLabels[shareIndex];
            }

            return shareItem;
          }

          @Override
          public ShareItem call(String pkg) {
            return toShareItem(pkg);
          }
        })
        .subscribeOn(schedulerProvider.getIoScheduler())
        .observeOn(schedulerProvider.getMainScheduler())
        .subscribe(new Subscriber<ShareItem>() {
          @Override
          public void onCompleted() {
            // The fallback item carries only Twitter's icon and label; its package name and URL
            // stay null.
            if (shareItems.size() < 1) {
              ShareItem shareItem = new ShareItem();
              shareItem.iconRes = R.mipmap.share_twitter;
              shareItem.labelRes = R.string.common_twitter;
              shareItems.add(shareItem);
            }

            if (shareCallback != null) {
              shareCallback.onShareTargets(shareItems);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (shareCallback != null) {
              shareCallback.onShareTargets(new ArrayList<ShareItem>());
            }
          }

          @Override
          public void onNext(ShareItem item) {
            // Uninstalled entries arrive as null and are dropped here.
            if (item != null) {
              shareItems.add(item);
            }
          }
        });

    subscriptions.add(subscription);
  }
}
