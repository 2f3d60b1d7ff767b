/*
 * Shows the answer-card grid for an in-progress question list and lets the user either jump to one
 * question or submit to see results. start() packs the list and the current position into the
 * extras that initView() reads back, and the grid adapter highlights that position. Tapping a cell
 * posts ChangIndexEvent with the new position and closes the screen. The submit button hands the
 * same list to TestResultActivity and closes this screen, so back navigation does not return here.
 */
package com.melrivel.teacherexam.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.adapter.SubjectGridAdapter;
import com.melrivel.teacherexam.base.BaseActivity;
import com.melrivel.teacherexam.decoration.SpaceItemDecoration;
import com.melrivel.teacherexam.entity.ChangIndexEvent;
import com.melrivel.teacherexam.entity.SubjectModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SubmitActivity extends BaseActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    private SubjectGridAdapter adapter;
    private ArrayList<SubjectModel> subjects;
    private int index;

    /**
     * The whole ArrayList travels as the "data" extra, which works because SubjectModel implements
     * Serializable.
     */
    public static void start(Context context, ArrayList<SubjectModel> subjects, int index) {
        Intent intent = new Intent(context, SubmitActivity.class);
        intent.putExtra("data", subjects);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_ui;
    }

    @Override
    protected void initView() {
        subjects = (ArrayList<SubjectModel>) getIntent().getSerializableExtra("data");
        // A missing extra falls back to 0, so the first cell is highlighted.
        index = getIntent().getIntExtra("index", 0);
        topBar.setTitle("答题卡");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list.setLayoutManager(new GridLayoutManager(this, 5));
        // The first argument is five spans, matching the five-column layout manager, and 30 dp is
        // converted to pixels for each spacing argument.
        list.addItemDecoration(new SpaceItemDecoration(5, QMUIDisplayHelper.dp2px(this, 30), QMUIDisplayHelper.dp2px(this, 30)));
        adapter = new SubjectGridAdapter(subjects, false);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The grid position is also the index into subjects, so the event carries a list
                // index the receiver can use directly.
                index = position;
                adapter.setCurrentIndex(index);
                EventBus.getDefault().post(new ChangIndexEvent(index));
                finish();
            }
        });
        // This runs after the listener is attached, so the incoming index is highlighted on first
        // display.
        adapter.setCurrentIndex(index);
        showBanner(bannerView);
    }

    @OnClick(R.id.submit)
    public void viewClick(View view) {
        TestResultActivity.start(this, subjects);
        finish();
    }
}
