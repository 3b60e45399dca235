/*
 * Binds the toolbar, grid and title views of StoreMoreActivity by id and releases them again;
 * unbind may be called only once.
 */
package com.talvivia.android.solo.video.store.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

public class StoreMoreActivity_ViewBinding implements Unbinder {
	private StoreMoreActivity target;

	@UiThread
	public StoreMoreActivity_ViewBinding(StoreMoreActivity target, View source) {
		this.target = target;

		// Each lookup fails, naming the quoted field, if the id is missing or the view is of
		// another type.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StoreMoreActivity target = this.target;
		// Clearing target first makes a second unbind throw instead of silently repeating.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mRecyclerView = null;
		target.mTitle = null;
	}
}
