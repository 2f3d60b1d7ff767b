/*
 * Runs a quiz screen that shows one question per page in a RecyclerView paged horizontally, one by
 * one. The questions either come in the intent, as a collected list or a wrong-answer list, or,
 * when only a title is given, they are loaded from SubjectDataManager on an IO thread and handed
 * to the adapter on the main thread. currentIndex follows the visible page through the page
 * listener and the events. The top-bar star button reads and toggles the collect flag of the
 * question at that index. EventBus events jump to a page, reload the list, or clear all answers
 * and go back to the first page.
 */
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

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubjectTestActivity extends BaseActivity implements PagerGridLayoutManager.PageListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Holds the load observers so that onDestroy can dispose them and a load still running
     * delivers nothing afterwards.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    private PagerGridLayoutManager layoutManager;
    private SubjectAdapter adapter;

    private ArrayList<SubjectModel> subjects;
    /**
     * Index of the page in view; the collect button uses it, and the question-index button passes
     * it to SubmitActivity.
     */
    private int currentIndex;

    private QMUIAlphaImageButton collectButton;

    /**
     * The list travels as a Serializable extra; fromCollect only chooses between the two titles.
     */
    public static void start(Context context, ArrayList<SubjectModel> subjects, boolean fromCollect) {
        Intent intent = new Intent(context, SubjectTestActivity.class);
        intent.putExtra("data", subjects);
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
        // Passed-in questions win; the title extra is read only when there is no data extra.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            subjects = (ArrayList<SubjectModel>) data;
            boolean isFromCollect = getIntent().getBooleanExtra("isCollect", false);
            topBar.setTitle(isFromCollect ? "题目收藏" : "我的错题");
        } else {
            String title = getIntent().getStringExtra("title");
            topBar.setTitle(title);
        }
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collectButton = topBar.addRightImageButton(R.drawable.collect_img, R.id.topbar_right_btn1);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the current question is collected. When selected, 0 is written
                // both in storage, by remote id, and on the model; when not, 1 is written and a
                // tip is shown. The state is then flipped. Example: a page with paper_flag 1 shows
                // selected, and a tap stores 0 and clears the selection.
                SubjectModel model = subjects.get(currentIndex);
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
        QMUIAlphaImageButton questionIndexButton = topBar.addRightImageButton(R.mipmap.subject_index_icon, R.id.topbar_right_btn);
        questionIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitActivity.start(SubjectTestActivity.this, subjects, currentIndex);
            }
        });

        // One row and one column per page gives one question per page; with
        // setChangeSelectInScrolling(false), the page is not reported as selected while a scroll
        // is still moving.
        layoutManager = new PagerGridLayoutManager(1, 1, PagerGridLayoutManager.HORIZONTAL);
        layoutManager.setPageListener(this);
        layoutManager.setChangeSelectInScrolling(false);
        list.setLayoutManager(layoutManager);
        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        // The snap helper makes flings stop on whole pages.
        pagerGridSnapHelper.attachToRecyclerView(list);
        // When loading from the database, subjects is still null at this point. The loaded list is
        // handed over in loadSubjects.
        adapter = new SubjectAdapter(subjects);
        list.setAdapter(adapter);
        // without passed-in questions they are loaded from the database
        if (subjects == null) loadSubjects();

        showBannerAd(bannerView);
    }

    private void loadSubjects() {
        // The work runs in subscribe on the IO scheduler and assigns the field directly; only
        // completion is signalled, so onNext receives nothing.
        io.reactivex.rxjava3.core.Observable<Integer> observable = io.reactivex.rxjava3.core.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                subjects = SubjectDataManager.getInstance().loadSubjects();
                emitter.onComplete();
            }
        });
        io.reactivex.rxjava3.observers.DisposableObserver<Integer> observer = new io.reactivex.rxjava3.observers.DisposableObserver<Integer>() {
            @Override
            public void onComplete() {
                hideLoading();
                // The adapter gets the newly loaded list; a ContinueEvent reload replaces it the
                // same way, even when the list first came from the intent.
                adapter.setList(subjects);
                currentIndex = 0;
                // the first page may already be shown, so its collect state is set here too
                onPageSelect(0);
                layoutManager.scrollToPage(0);
            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            protected void onStart() {
                super.onStart();
                // onStart runs on the subscribing main thread before the IO work is scheduled, so
                // the loading indicator appears first.
                showLoading("正在加载数据...");
            }

            @Override
            public void onError(Throwable e) {
                // On failure the indicator is closed and an error tip is shown, and subjects keeps
                // whatever it held before.
                hideLoading();
                showErrorTip(topBar, "数据加载失败");
            }
        };
        observable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // The index is stored before the null check, so it stays current even before the questions
        // load; the star is selected exactly when paper_flag is 1.
        currentIndex = pageIndex;
        if (subjects != null) {
            collectButton.setSelected(subjects.get(pageIndex).getPaper_flag() == 1);
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the observers stops any later call to onComplete or onError on this destroyed
        // screen.
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangIndexEvent event) {
        currentIndex = event.getIndex();
        layoutManager.scrollToPage(currentIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContinueEvent event) {
        // Reloads the questions from the database, replacing the current list.
        loadSubjects();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RetryEvent event) {
        // Clears every stored answer in memory, redraws all pages, then returns to the first page
        // with currentIndex reset to match.
        for (SubjectModel subjectModel : subjects)
            subjectModel.setUserAnswer(null);
        adapter.notifyDataSetChanged();

        currentIndex = 0;
        layoutManager.scrollToPage(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
