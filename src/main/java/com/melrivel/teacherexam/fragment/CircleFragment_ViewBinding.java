/*
 * Looks up the topbar and list views in the fragment's root view and assigns them to
 * CircleFragment's topBar and list fields. findRequiredViewAsType fails if either view is missing
 * or has another type.
 */
package com.melrivel.teacherexam.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class CircleFragment_ViewBinding implements Unbinder {
    public CircleFragment_ViewBinding(CircleFragment circleFragment, View view) {
        circleFragment.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        circleFragment.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
