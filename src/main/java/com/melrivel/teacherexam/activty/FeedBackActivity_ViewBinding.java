/*
 * Binds FeedBackActivity's top bar field and sends clicks on the submit view to the activity's
 * onClick method.
 */
package com.melrivel.teacherexam.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // The debouncing listener drops a second tap that arrives straight after the first, so a
        // double tap does not run onClick twice; unbind leaves it attached.
        Utils.findRequiredView(source, R.id.submit, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
