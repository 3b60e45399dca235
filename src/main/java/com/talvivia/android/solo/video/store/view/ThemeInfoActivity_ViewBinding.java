/*
 * Binds the title, toolbar and grid views of ThemeInfoActivity by id and clears them on unbind,
 * which may run only once.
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

public class ThemeInfoActivity_ViewBinding implements Unbinder {
	private ThemeInfoActivity target;

	@UiThread
	public ThemeInfoActivity_ViewBinding(ThemeInfoActivity target, View source) {
		this.target = target;

		// Each lookup fails, naming the quoted field, if the id is absent or the view is of
		// another type.
		target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
		target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", Toolbar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ThemeInfoActivity target = this.target;
		// target is cleared before the fields, so a repeat call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbarTitle = null;
		target.mCommonToolbar = null;
		target.mRecyclerView = null;
	}
}
