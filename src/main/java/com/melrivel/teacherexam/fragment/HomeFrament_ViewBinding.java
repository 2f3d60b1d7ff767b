/*
 * Binds the fragment's topBar and list fields to the views with ids topbar and list;
 * findRequiredViewAsType throws if either is missing or has another type.
 */
package com.melrivel.teacherexam.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class HomeFrament_ViewBinding implements Unbinder {
  public HomeFrament_ViewBinding(HomeFrament target, View view) {
    target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
  }

  /**
   * Does nothing, so both fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
