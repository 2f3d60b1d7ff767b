/*
 * Lists the lessons from VideoLesson.getCourses(). When one is tapped, it remembers that lesson
 * and asks the base activity to show an ad, and playback starts only from afterShowAd(). The
 * selectedLesson field is the only state carried across that hand-off.
 */
package com.melrivel.teacherexam.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.adapter.VideoLessonAdapter;
import com.melrivel.teacherexam.base.BaseActivity;
import com.melrivel.teacherexam.entity.VideoLesson;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class VideoMoreActivity extends BaseActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    /**
     * Set on tap and cleared after each afterShowAd(); null means no lesson is waiting.
     */
    private VideoLesson selectedLesson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videomore_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("精品视频课程");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        BaseQuickAdapter<VideoLesson, BaseViewHolder> adapter = new VideoLessonAdapter(VideoLesson.getCourses());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The lesson is read from the adapter's own data, so the position maps to the item
                // actually shown.
                selectedLesson = (VideoLesson) baseQuickAdapter.getData().get(position);
                showAd();
            }
        });
        showBanner(bannerView);
    }

    // Opens the lesson picked before showAd() once the base activity hands control back
    @Override
    protected void afterShowAd() {
        super.afterShowAd();
        // The null check keeps an afterShowAd() call with no pending tap from starting the player.
        if (selectedLesson != null) {
            SimplePlayer.start(this, selectedLesson.getLessonName(), selectedLesson.getTag());
        }
        // Clearing after every call means one tap plays at most once, even if afterShowAd() runs
        // again.
        selectedLesson = null;
    }
}
