package com.melrivel.teacherexam.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.ad.BaseActivity;
import com.melrivel.teacherexam.adapter.SubjectAdapter;
import com.melrivel.teacherexam.entity.ChangIndexEvent;
import com.melrivel.teacherexam.entity.ContinueEvent;
import com.melrivel.teacherexam.entity.RetryEvent;
import com.melrivel.teacherexam.entity.SubjectDataManager;
import com.melrivel.teacherexam.entity.SubjectModel;

import f.a.a.a.b.b;
import f.a.a.b.e_2;
import f.a.a.b.f_2;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Question pager showing one question per page. currentIndex follows the visible page and drives
 * both the collect button and the index button.
 */
public class SubjectTestActivity extends BaseActivity implements PagerGridLayoutManager.PageListener {

    @BindView
    QMUITopBarLayout topBar;
    @BindView
    RecyclerView list;
    @BindView
    FrameLayout bannerView;

    private f.a.a.c.a disposables = new f.a.a.c.a();

    private PagerGridLayoutManager layoutManager;
    private SubjectAdapter adapter;

    private ArrayList<SubjectModel> subjects;
    private int currentIndex;

    private QMUIAlphaImageButton collectButton;

    /**
     * With a passed list, fromCollect picks the title. startWithTitle passes no list, so the
     * questions are loaded from the database.
     */
    public static void start(Context context, ArrayList<SubjectModel> model, boolean fromCollect) {
        Intent intent = new Intent(context, SubjectTestActivity.class);
        intent.putExtra("data", model);
        intent.putExtra("isCollect", fromCollect);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String title) {
        Intent intent = new Intent(context, SubjectTestActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subjecttest_ui;
    }

    @Override
    protected void initView() {
        // If "data" is present, the passed-in list is used as is, and the "title" extra is
        // ignored.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            subjects = (ArrayList<SubjectModel>) data;
            boolean isFromCollect = getIntent().getBooleanExtra("isCollect", false);
            topBar.q(isFromCollect ? "题目收藏" : "我的错题");
        } else {
            String title = getIntent().getStringExtra("title");
            topBar.q(title);
        }
        topBar.m().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collectButton = topBar.o(R.drawable.collect_img, R.id.topbar_right_btn1);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs subjects loaded and currentIndex in range. It reads the question on
                // the visible page.
                SubjectModel model = subjects.get(currentIndex);
                // The selected state mirrors paper_flag, where 1 means collected and 0 means not.
                // Both the store (by remote id) and the in-memory model change, so returning to
                // the page shows the right state.
                if (collectButton.isSelected()) {
                    SubjectDataManager.getInstance().updateCollectState(model.getRemote_id(), 0);
                    model.setPaper_flag(0);
                } else {
                    SubjectDataManager.getInstance().updateCollectState(model.getRemote_id(), 1);
                    showSuccessTip(topBar, "收藏成功");
                    model.setPaper_flag(1);
                }
                collectButton.setSelected(!collectButton.isSelected());
            }
        });
        QMUIAlphaImageButton questionIndexButton = topBar.o(R.mipmap.subject_index_icon, R.id.topbar_right_btn);
        questionIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitActivity.start(SubjectTestActivity.this, subjects, currentIndex);
            }
        });

        // One row and one column per page, so each page holds exactly one question and the page
        // index equals the list index.
        layoutManager = new PagerGridLayoutManager(1, 1, 1);
        layoutManager.f2(this);
        layoutManager.c2(false);
        list.setLayoutManager(layoutManager);
        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.b(list);
        // When loading from the database, subjects is still null at this point. The loaded list is
        // handed over in loadSubjects2.
        adapter = new SubjectAdapter(subjects);
        list.setAdapter(adapter);
        // without passed-in questions they are loaded from the database
        if (subjects == null) loadSubjects2();

        showBannerAd(bannerView);
    }

    /**
     * The list is assigned inside the observable and given to the adapter only after the emitter
     * signals the end, which also resets to the first question. Each call replaces the current
     * list.
     */
    private void loadSubjects2() {
        f.a.a.b.c<Integer> observable = f.a.a.b.c.c(new f_2<Integer>() {
            @Override
            public void a(e_2<Integer> emitter) {
                subjects = SubjectDataManager.getInstance().loadSubjects();
                emitter.a();
            }
        });
        f.a.a.g.a<Integer> observer = new f.a.a.g.a<Integer>() {
            @Override
            public void a() {
                hideLoading();
                adapter.L(subjects);
                currentIndex = 0;
                layoutManager.b2(0);
            }

            // No values are ever emitted; only the end signal matters.
            @Override
            public void f(Integer integer) {

            }

            @Override
            protected void c() {
                super.c();
                showLoading("正在加载数据...");
            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading text is hidden and an error tip is shown. subjects keeps
                // whatever it held before.
                hideLoading();
                showErrorTip(topBar, "数据加载失败");
            }
        };
        observable.h(f.a.a.i.a.a()).d(b.b()).a(observer);
        // The observer is kept so onDestroy can dispose a load that is still running.
        disposables.c(observer);
    }

    @Override
    public void a(int pageIndex) {
        currentIndex = pageIndex;
        if (subjects != null) {
            collectButton.setSelected(subjects.get(pageIndex).getPaper_flag() == 1);
        }
    }

    @Override
    public void f(int pageIndex) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.d();
    }

    /**
     * Jumps to the question index carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangIndexEvent model) {
        currentIndex = model.getIndex();
        layoutManager.b2(currentIndex);
    }

    /**
     * Reloads the questions from the database, which also returns to the first question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContinueEvent model) {
        loadSubjects2();
    }

    /**
     * Clears every answer and goes back to the first question. It requires subjects to be
     * non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RetryEvent model) {
        for (SubjectModel subjectModel : subjects)
            subjectModel.setUserAnswer(null);
        adapter.notifyDataSetChanged();

        currentIndex = 0;
        layoutManager.b2(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
