/*
 * Scores a finished question list and shows the report. It reads the list from the "data" extra
 * and renders it in the same five-column grid as SubmitActivity, but with the adapter's second
 * argument set to true. It then counts the questions whose answer equals userAnswer and shows that
 * count, the total and their ratio in a circular progress view. The two buttons post RetryEvent or
 * ContinueEvent and close, leaving the next step to whatever subscribes.
 */
package com.melrivel.teacherexam.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.adapter.SubjectGridAdapter;
import com.melrivel.teacherexam.base.BaseActivity;
import com.melrivel.teacherexam.decoration.SpaceItemDecoration;
import com.melrivel.teacherexam.entity.ContinueEvent;
import com.melrivel.teacherexam.entity.RetryEvent;
import com.melrivel.teacherexam.entity.SubjectModel;
import com.melrivel.teacherexam.view.CircleProgress;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class TestResultActivity extends BaseActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.circleprogress)
    CircleProgress circleprogress;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.rightCount)
    TextView rightCount;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.totalCount)
    TextView totalCount;
    private SubjectGridAdapter adapter;
    private ArrayList<SubjectModel> subjects;

    public static void start(Context context, ArrayList<SubjectModel> subjects) {
        Intent intent = new Intent(context, TestResultActivity.class);
        intent.putExtra("data", subjects);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_ui;
    }

    @Override
    protected void initView() {
        subjects = (ArrayList) getIntent().getSerializableExtra("data");
        topBar.setTitle("做题报告");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.addItemDecoration(new SpaceItemDecoration(5, QMUIDisplayHelper.dp2px(this, 30), QMUIDisplayHelper.dp2px(this, 30)));
        adapter = new SubjectGridAdapter(subjects, true);
        list.setAdapter(adapter);
        // This local shadows the rightCount TextView field, which is why the text is set through
        // this.rightCount below.
        int rightCount = 0;
        for (int i = 0; i < subjects.size(); i++) {
            SubjectModel model = subjects.get(i);
            // A question with no userAnswer counts as wrong, because equals(null) returns false.
            if (model.getAnswer().equals(model.getUserAnswer())) {
                rightCount++;
            }
        }
        this.rightCount.setText(String.valueOf(rightCount));
        totalCount.setText(String.valueOf(subjects.size()));
        // The progress is a fraction from 0 to 1; for example, 9 right out of 15 gives 0.6. An
        // empty list yields 0 instead of dividing by zero, which in floating-point arithmetic
        // would give NaN.
        circleprogress.setProgress(subjects.isEmpty() ? 0f : (float) (rightCount * 1.0 / subjects.size()));
        showBanner(bannerView);
    }

    @OnClick({R.id.retryBtn, R.id.continueBtn})
    public void btnClick(View view) {
        // Any view other than retryBtn is treated as continue; only these two IDs are bound to
        // this method.
        if (view.getId() == R.id.retryBtn) {
            EventBus.getDefault().post(new RetryEvent());
        } else {
            EventBus.getDefault().post(new ContinueEvent());
        }
        finish();
    }
}
