package com.melrivel.teacherexam.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Each of menu2 to menu7 gets a listener that passes the clicked view to ViewClick, so ViewClick
   * must tell them apart by id. target is final so the anonymous listeners can capture it.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    View view;
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    // view is reassigned for each id, and the listeners capture target, not view.
    view = c.b(source, R.id.menu2, "method 'ViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.ViewClick(v);
      }
    });
    view = c.b(source, R.id.menu3, "method 'ViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.ViewClick(v);
      }
    });
    view = c.b(source, R.id.menu4, "method 'ViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.ViewClick(v);
      }
    });
    view = c.b(source, R.id.menu5, "method 'ViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.ViewClick(v);
      }
    });
    view = c.b(source, R.id.menu6, "method 'ViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.ViewClick(v);
      }
    });
    view = c.b(source, R.id.menu7, "method 'ViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.ViewClick(v);
      }
    });
  }
}
