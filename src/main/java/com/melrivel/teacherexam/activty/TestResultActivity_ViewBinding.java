/*
 * Binds TestResultActivity's six view fields by ID and routes clicks on both retryBtn and
 * continueBtn to the single btnClick method, which tells them apart by view ID. Each lookup throws
 * if the layout lacks the ID or the view has a different type, so the layout and the field types
 * must stay in step.
 */
package com.melrivel.teacherexam.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.view.CircleProgress;

public class TestResultActivity_ViewBinding implements Unbinder {
    public TestResultActivity_ViewBinding(final TestResultActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.circleprogress = Utils.findRequiredViewAsType(source, R.id.circleprogress, "field 'circleprogress'", CircleProgress.class);
        target.rightCount = Utils.findRequiredViewAsType(source, R.id.rightCount, "field 'rightCount'", TextView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.totalCount, "field 'totalCount'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // The same local is reused for the second button, but each listener is attached before the
        // variable is overwritten, so both buttons keep their own handler.
        View view = Utils.findRequiredView(source, R.id.retryBtn, "method 'btnClick'");
        // Debouncing keeps a double tap from posting two events and calling finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.continueBtn, "method 'btnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnClick(view);
            }
        });
    }

    /**
     * This is empty, so the bound fields are not cleared on unbind.
     */
    @Override
    public void unbind() {
    }
}
