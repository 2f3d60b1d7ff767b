/*
 * Binds SettingFragment to its inflated layout. It assigns topBar from the topbar id and attaches
 * a listener to each of the views menu2 through menu7. Every listener forwards to the fragment's
 * ViewClick, which tells the views apart by id. Utils.findRequiredView and findRequiredViewAsType
 * throw if an id is missing from the layout.
 */
package com.melrivel.teacherexam.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    // Reassigned for each looked-up view; the listeners capture target rather than view, so
    // reassigning it does not affect earlier listeners.
    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.menu2, "method 'ViewClick'");
    // ButterKnife's DebouncingOnClickListener drops a click that follows another debounced click
    // too closely, then calls doClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu3, "method 'ViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu4, "method 'ViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu5, "method 'ViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu6, "method 'ViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu7, "method 'ViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
  }

  /**
   * Clears nothing: topBar and the six click listeners stay in place.
   */
  @Override
  public void unbind() {
  }
}
