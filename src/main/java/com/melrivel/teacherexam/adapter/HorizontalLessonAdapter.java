/*
 * Binds VideoLesson items to item_horizontal_lesson rows, setting the name and des text views; the
 * list passed in becomes the adapter's data.
 */
package com.melrivel.teacherexam.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.entity.VideoLesson;

import java.util.List;

/** The row of featured courses in the video tab's header: name and description of each. */
public class HorizontalLessonAdapter extends BaseQuickAdapter<VideoLesson, BaseViewHolder> {

    public HorizontalLessonAdapter(List<VideoLesson> data) {
        super(R.layout.item_horizontal_lesson, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoLesson item) {
        holder.setText(R.id.name, item.getLessonName());
        holder.setText(R.id.des, item.getDes());
    }
}
