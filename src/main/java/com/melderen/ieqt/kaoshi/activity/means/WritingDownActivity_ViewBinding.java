/*
 * Finds the three filter views in the given root and gives each a debounced click listener that
 * calls the activity's onClick with the tapped view. It keeps the views so that unbind can remove
 * the listeners and drop every reference.
 */
package com.melderen.ieqt.kaoshi.activity.means;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrivel.teacherexam.R;

/**
 * Butter Knife binding for WritingDownActivity: its @OnClick on the three filters (year, type,
 * province) all go to onClick(View).
 */
public class WritingDownActivity_ViewBinding implements Unbinder {
	private WritingDownActivity target;
	private View viewDate, viewType, viewProvince;

	@UiThread
	public WritingDownActivity_ViewBinding(WritingDownActivity target) {
		// With no root given, the whole window's decor view is searched, so the activity's content
		// must be set first.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WritingDownActivity_ViewBinding(final WritingDownActivity target, View source) {
		this.target = target;
		viewDate = bind(target, source, R.id.ll_select_date);
		viewType = bind(target, source, R.id.ll_type_select);
		viewProvince = bind(target, source, R.id.ll_province_select);
	}

	private static View bind(final WritingDownActivity target, View source, int id) {
		// Throws if the id is absent from source; the text names the method the view was wanted
		// for.
		View view = Utils.findRequiredView(source, id, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		return view;
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;
		viewDate.setOnClickListener(null);
		viewDate = null;
		viewType.setOnClickListener(null);
		viewType = null;
		viewProvince.setOnClickListener(null);
		viewProvince = null;
	}
}
