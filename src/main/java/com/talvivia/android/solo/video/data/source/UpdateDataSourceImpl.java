/*
 * Asks ApiClient for app update info and passes each non-null result to the callback after logging
 * it. The subscription is kept so unsubscribe can cancel a check still in flight.
 */
package com.talvivia.android.solo.video.data.source;

import android.support.annotation.NonNull;
import android.util.Log;

import com.talvivia.android.solo.video.util.network.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UpdateDataSourceImpl implements UpdateDataSource {

  @NonNull private CompositeSubscription subscriptions;

  public UpdateDataSourceImpl() {
    this.subscriptions = new CompositeSubscription();
  }

  @Override
  public void unsubscribe() {
    // clear cancels pending checks and keeps the composite usable.
    subscriptions.clear();
  }

  @Override
  public void checkUpdate(final UpdateCallback callback) {
    Subscription subscription =
        ApiClient.getInstance().fetchUpdate(new Subscriber<AppUpdateInfo>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Errors are only logged, so the callback is never called when the check fails.
            Log.i("IUpdateData", e.toString());
          }

          @Override
          public void onNext(AppUpdateInfo info) {
            // A null callback or a null result skips both the log line and the callback.
            if (callback != null && info != null) {
              Log.i("IUpdateData", info.toLogString());
              callback.onUpdate(info);
            }
          }
        });

    subscriptions.add(subscription);
  }
}
