package com.talvivia.android.solo.video.base;

/**
 * An operation result callback.
 */
public interface ResultCallback<T> {

  /**
   * Called when this callback gets a result.
   */
  void setPresenter(T result);
}
