/*
 * Looks up SubjectTestActivity's top bar, question list and banner frame by id in the source view,
 * casts each to its field's type and assigns them to the activity. The top-bar buttons are not
 * bound here, since initView creates them in code. unbind does nothing, so the fields keep their
 * views.
 */
package com.melrivel.teacherexam.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class SubjectTestActivity_ViewBinding implements Unbinder {
    public SubjectTestActivity_ViewBinding(SubjectTestActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
