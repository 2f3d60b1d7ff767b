/*
 * Wires SubmitActivity's bound fields and its submit click handler by looking each view up by ID
 * in the given root. A missing view or a view of the wrong type makes the lookup throw, so the
 * layout must contain topbar, list, bannerView and submit.
 */
package com.melrivel.teacherexam.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class SubmitActivity_ViewBinding implements Unbinder {
    public SubmitActivity_ViewBinding(final SubmitActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // The debouncing listener ignores a second tap in the same burst, so a double tap cannot
        // start the result screen twice.
        Utils.findRequiredView(source, R.id.submit, "method 'viewClick'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.viewClick(v);
                    }
                });
    }

    /**
     * Nothing is released here, so the fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
