package com.talvivia.android.solo.video.base;

/**
 * Implemented by views that get their presenter handed in.
 */
public interface ResultCallback<T> {

  /**
   * Called with the presenter of this view.
   */
  void setPresenter(T presenter);
}
