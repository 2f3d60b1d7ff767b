/*
 * Builds the video tab: a single-column list of lessons from VideoLesson.getListLessons, under a
 * header holding three menu buttons, a more button and a horizontal list of three courses. Clicks
 * on lessons or menu buttons only store the chosen VideoLesson in selectedLesson and call
 * requestPageResume. onPageResume then starts SimplePlayer with that lesson's name and tag and
 * clears the field. The more button is the exception and opens VideoMoreActivity at once.
 */
package com.melrivel.teacherexam.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.activty.SimplePlayer;
import com.melrivel.teacherexam.activty.VideoMoreActivity;
import com.melrivel.teacherexam.base.BaseFragment;
import com.melrivel.teacherexam.adapter.HorizontalLessonAdapter;
import com.melrivel.teacherexam.adapter.LessonAdapter;
import com.melrivel.teacherexam.entity.VideoLesson;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VideoLessonFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;

    private List<VideoLesson> horizontalLessons;
    private List<VideoLesson> listLessons;
    /**
     * Lessons for menu1 to menu3, at indexes 0 to 2, so getMenuLessons must return at least three
     * or a menu click throws IndexOutOfBoundsException.
     */
    private List<VideoLesson> menuLessons;

    private HorizontalLessonAdapter horizontalAdapter;

    private LessonAdapter lessonAdapter;


    /**
     * Lesson picked by the last click, null when none is waiting; onPageResume plays it and resets
     * it.
     */
    private VideoLesson selectedLesson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videolesson_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("视频");
        menuLessons = VideoLesson.getMenuLessons();
        horizontalLessons = new ArrayList<>();
        // Only the first three lessons of getCourses are shown. The list must hold at least three,
        // or get throws IndexOutOfBoundsException.
        List<VideoLesson> courses = VideoLesson.getCourses();
        horizontalLessons.add(courses.get(0));
        horizontalLessons.add(courses.get(1));
        horizontalLessons.add(courses.get(2));
        listLessons = VideoLesson.getListLessons();
        lessonAdapter = new LessonAdapter(listLessons);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        list.setLayoutManager(gridLayoutManager);
        lessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The position indexes listLessons, the same list given to lessonAdapter.
                selectedLesson = listLessons.get(position);
                requestPageResume();
            }
        });
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_header, list, false);
        view.findViewById(R.id.menu1).setOnClickListener(this);
        view.findViewById(R.id.menu2).setOnClickListener(this);
        view.findViewById(R.id.menu3).setOnClickListener(this);
        view.findViewById(R.id.more).setOnClickListener(this);
        lessonAdapter.addHeaderView(view, 0);
        list.setAdapter(lessonAdapter);

        // Finds the list inside the header view, not the fragment's own list field, even though
        // both use the id list.
        RecyclerView horizontalList = view.findViewById(R.id.list);
        // HORIZONTAL with reverseLayout false lays the courses out left to right.
        horizontalList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        horizontalAdapter = new HorizontalLessonAdapter(horizontalLessons);
        horizontalList.setAdapter(horizontalAdapter);
        horizontalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                selectedLesson = horizontalLessons.get(position);
                requestPageResume();
            }
        });
    }

    @Override
    protected void onPageResume() {
        // A null lesson, as after an unmatched click or a second resume, starts nothing.
        if (selectedLesson != null) {
            SimplePlayer.start(getActivity(), selectedLesson.getLessonName(), selectedLesson.getTag());
        }
        selectedLesson = null;
    }

    @Override
    public void onClick(View v) {
        // The more button skips selectedLesson and opens its screen directly.
        if (v.getId() == R.id.more) {
            Intent intent = new Intent(getActivity(), VideoMoreActivity.class);
            startActivity(intent);
        } else {
            // An id outside menu1 to menu3 matches no case and leaves selectedLesson as it was.
            switch (v.getId()) {
                case R.id.menu1:
                    selectedLesson = menuLessons.get(0);
                    break;
                case R.id.menu2:
                    selectedLesson = menuLessons.get(1);
                    break;
                case R.id.menu3:
                    selectedLesson = menuLessons.get(2);
                    break;
            }
            requestPageResume();
        }
    }
}
