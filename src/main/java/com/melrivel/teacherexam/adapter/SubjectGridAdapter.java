/*
 * Gives each question's numbered cell a background colour from its answer state. On the answer
 * sheet only open versus answered matters, while the report compares each answer with the key. The
 * current index is set from outside, and every change redraws the whole grid.
 */
package com.melrivel.teacherexam.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.entity.SubjectModel;

import java.util.ArrayList;

/**
 * The numbers of a test's questions in a grid. On the answer sheet (showResult false) answered
 * questions are set apart from open ones and the current question is marked; in the report
 * (showResult true) each number shows right, wrong or not answered.
 */
public class SubjectGridAdapter extends BaseQuickAdapter<SubjectModel, BaseViewHolder> {
    private final boolean showResult;
    /**
     * -1 marks no cell, because layout positions start at 0.
     */
    private int currentIndex = -1;

    public SubjectGridAdapter(ArrayList<SubjectModel> data, boolean showResult) {
        super(R.layout.item_subject_grid, data);
        this.showResult = showResult;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // The whole grid is rebound, so the old current cell loses its mark and the new one gains
        // it.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SubjectModel item) {
        int position = holder.getLayoutPosition();
        TextView index = holder.getView(R.id.index);
        // Numbers start at 1, so the cell at position 0 shows 1.
        index.setText(String.valueOf(position + 1));
        int color;
        // A null user answer counts as open in both modes, so the report shows unanswered
        // questions in their own colour rather than as wrong.
        if (item.getUserAnswer() == null) {
            color = R.color.subject_open;
        } else if (!showResult) {
            color = R.color.subject_answered;
        } else if (item.getUserAnswer().equals(item.getAnswer())) {
            color = R.color.subject_right;
        } else {
            color = R.color.subject_wrong;
        }
        index.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        // The report never marks a current cell, whatever currentIndex holds.
        index.setSelected(!showResult && position == currentIndex);
    }
}
