package com.melrivel.teacherexam.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.view.CircleProgress;

public class TestResultActivity_ViewBinding implements Unbinder {
    public TestResultActivity_ViewBinding(final TestResultActivity target, View source) {
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = c.c(source, R.id.list, "field 'list'", RecyclerView.class);
        target.circleprogress = c.c(source, R.id.circleprogress, "field 'circleprogress'", CircleProgress.class);
        target.rightCount = c.c(source, R.id.rightCount, "field 'rightCount'", TextView.class);
        target.totalCount = c.c(source, R.id.totalCount, "field 'totalCount'", TextView.class);
        target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        View view = c.b(source, R.id.retryBtn, "method 'btnClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.btnClick(view);
            }
        });
        view = c.b(source, R.id.continueBtn, "method 'btnClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.btnClick(view);
            }
        });
    }
}
