/*
 * Connects the fragment's year, subject and province labels to its `onClick(View)` when the
 * binding is built, and removes those connections in `unbind`. Each view found in `source` is kept
 * in a field so that `unbind` can clear its listener. `unbind` is meant to run once after the
 * constructor; a second call throws.
 */
package com.melderen.ieqt.kaoshi.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrivel.teacherexam.R;

/**
 * Butter Knife binding for Tab2Fragment: the three filter labels call onClick(View).
 */
public class Tab2Fragment_ViewBinding implements Unbinder {
  /**
   * `unbind` clears this field; null means the bindings have already been released.
   */
  private Tab2Fragment target;

  private View viewTvYear;

  private View viewTvSubject;

  private View viewTvProvince;

  @UiThread
  public Tab2Fragment_ViewBinding(final Tab2Fragment target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the layout lacks the id; the description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_year, "method 'onClick'");
    viewTvYear = view;
    // The debouncing listener drops repeated clicks that come in quick succession, then forwards a
    // click to `onClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subject, "method 'onClick'");
    viewTvSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "method 'onClick'");
    viewTvProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvYear.setOnClickListener(null);
    viewTvYear = null;
    viewTvSubject.setOnClickListener(null);
    viewTvSubject = null;
    viewTvProvince.setOnClickListener(null);
    viewTvProvince = null;
  }
}
