/*
 * Builds the item list synchronously on the calling thread and passes it straight to the callback,
 * so onItemsLoaded runs before load returns.
 */
package com.talvivia.android.solo.video.data.source;

import android.support.annotation.NonNull;

import com.talvivia.android.solo.video.util.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ItemsLoaderImpl implements ItemsLoader {

  @NonNull private final SchedulerProvider schedulerProvider;

  @NonNull private CompositeSubscription subscriptions;

  public ItemsLoaderImpl(SchedulerProvider schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.subscriptions = new CompositeSubscription();
  }

  @Override
  public void load(LoadCallback callback) {
    // Five entries that share one placeholder instance.
    List<PlaceholderItem> items = new ArrayList<>();
    PlaceholderItem item = new PlaceholderItem();
    items.add(item);
    items.add(item);
    items.add(item);
    items.add(item);
    items.add(item);

    // Each call hands the callback a new list, always of five entries; a null callback makes this
    // call throw.
    callback.onItemsLoaded(items);
  }
}
