/*
 * Fills one row for each video course by copying four text fields of the lesson into the row's
 * views. The adapter keeps no state, so a row shows only what its item holds when it is bound.
 */
package com.melrivel.teacherexam.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.entity.VideoLesson;

import java.util.List;

/** The full list of video courses: name, description and the two labels of each. */
public class VideoLessonAdapter extends BaseQuickAdapter<VideoLesson, BaseViewHolder> {

    public VideoLessonAdapter(List<VideoLesson> data) {
        super(R.layout.item_video_lesson, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoLesson item) {
        // The row layout has to supply the name, des, type1 and type2 views that these four calls
        // write to.
        holder.setText(R.id.name, item.getLessonName());
        holder.setText(R.id.des, item.getDes());
        holder.setText(R.id.type1, item.getType1());
        holder.setText(R.id.type2, item.getType2());
    }
}
