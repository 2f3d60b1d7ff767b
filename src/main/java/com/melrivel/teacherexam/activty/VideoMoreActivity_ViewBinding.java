package com.melrivel.teacherexam.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;

public class VideoMoreActivity_ViewBinding implements Unbinder {
    public VideoMoreActivity_ViewBinding(VideoMoreActivity target, View source) {
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = c.c(source, R.id.list, "field 'list'", RecyclerView.class);
        target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }
}
