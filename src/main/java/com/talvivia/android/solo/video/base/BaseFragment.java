/*
 * Base for fragments. createFragment builds one by reflection and attaches its arguments,
 * onCreateView inflates the layout from getLayoutId, onViewCreated binds views and hands off to
 * initViews, and the fragment stays registered on the default EventBus from onActivityCreated
 * until onDestroyView.
 */
package com.talvivia.android.solo.video.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
  protected Bundle arguments;
  protected Unbinder unbinder;

  /**
   * Needs a class with an accessible no-argument constructor; instantiation failures are only
   * printed.
   */
  public static <T extends Fragment> T createFragment(Class clazz, Bundle args) {
    T fragment = null;
    try {
      //noinspection unchecked
      fragment = (T) clazz.newInstance();
    } catch (java.lang.InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    //noinspection ConstantConditions
    fragment.setArguments(args);
    return fragment;
  }

  protected abstract int getLayoutId();

  protected abstract void initViews(View view);

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The check keeps a second registration of the same instance from throwing inside EventBus.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (getLayoutId() != 0) {
      // A layout id of 0 falls back to the superclass, which returns no view, so onViewCreated and
      // initViews are not called.
      return inflater.inflate(getLayoutId(), null);
    } else {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    // Arguments are read before initViews so subclasses can use both bound views and arguments
    // there.
    arguments = getArguments();
    initViews(view);
  }

  @Subscribe
  public void onEvent(String event) {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register call in onActivityCreated; the views the subscribers use are gone.
    EventBus.getDefault().unregister(this);
    // Set in onViewCreated, which only runs when onCreateView returned a view.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
