/*
 * Shows the question-bank home screen: a single-column list of fifteen fixed subject names, under
 * a header with four menu buttons and two banners. A click on a row, menu or banner only stores a
 * title string in selectedTag and calls requestPageResume. The test screen is opened later from
 * onPageResume, which passes that title to SubjectTestActivity.startWithTitle and then clears it.
 * initViews has to run before any click, because it fills subjectNames and attaches every
 * listener.
 */
package com.melrivel.teacherexam.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.activty.SubjectTestActivity;
import com.melrivel.teacherexam.base.BaseFragment;
import com.melrivel.teacherexam.adapter.SubjectNameAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

public class HomeFrament extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;

    private SubjectNameAdapter adapter;
    private List<String> subjectNames;

    /**
     * Title chosen by the last click; null or empty means nothing is waiting to be opened.
     */
    private String selectedTag;

    private void loadSubjectNames() {
        // Arrays.asList returns a fixed-size list, so rows cannot be added to or removed from
        // subjectNames.
        subjectNames = Arrays.asList("2021教师资格证考试考点重点一",
                "2021教师资格证考试考点重点二",
                "2021教师资格证考试考点重点三",
                "2021教师资格证考试考点重点四",
                "2021教师资格证考试考点重点五",
                "2021教师资格证考试考点重点六",
                "2021教师资格证考试考点重点七",
                "2021教师资格证考试考点重点八",
                "2021教师资格证考试考点重点九",
                "2021教师资格证考试考点重点十",
                "2021教师资格证考试考点重点十一",
                "2021教师资格证考试考点重点十二",
                "2021教师资格证考试考点重点十三",
                "2021教师资格证考试考点重点十四",
                "2021教师资格证考试考点重点十五"
        );
    }

    private void startSubjectTest() {
        // A null or empty tag, as on a resume with no click waiting, opens nothing.
        if (TextUtils.isEmpty(selectedTag))
            return;
        SubjectTestActivity.startWithTitle(getActivity(), selectedTag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("题库");
        loadSubjectNames();
        adapter = new SubjectNameAdapter(subjectNames);
        // A GridLayoutManager with a span count of one lays the rows out as a single vertical
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        list.setLayoutManager(gridLayoutManager);
        // Passing list as parent with attachToRoot false gives the header the RecyclerView's
        // layout params without adding it there; the adapter adds it as header 0 below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, list, false);
        view.findViewById(R.id.menu1).setOnClickListener(this);
        view.findViewById(R.id.menu2).setOnClickListener(this);
        view.findViewById(R.id.menu3).setOnClickListener(this);
        view.findViewById(R.id.menu4).setOnClickListener(this);
        view.findViewById(R.id.banner1).setOnClickListener(this);
        view.findViewById(R.id.banner2).setOnClickListener(this);
        adapter.addHeaderView(view, 0);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The clicked row's subject name becomes the title of the test screen.
                selectedTag = subjectNames.get(position);
                requestPageResume();
            }
        });
    }

    @Override
    protected void onPageResume() {
        startSubjectTest();
        // Clearing after each resume keeps a later resume from opening the same test again.
        selectedTag = null;
    }

    @Override
    public void onClick(View v) {
        // Each id maps to a fixed title. With no default case, an unmatched id leaves selectedTag
        // as it was (usually null), so the resume then opens nothing.
        switch (v.getId()) {
            case R.id.menu1:
                selectedTag = "快速练习";
                break;
            case R.id.menu2:
                selectedTag = "考前冲刺";
                break;
            case R.id.menu3:
                selectedTag = "每日一练";
                break;
            case R.id.menu4:
                selectedTag = "考点练习";
                break;
            case R.id.banner1:
                selectedTag = "章节测试";
                break;
            case R.id.banner2:
                selectedTag = "历年真题";
                break;
        }
        requestPageResume();
    }
}
