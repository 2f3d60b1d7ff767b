/*
 * Binds VideoLesson items to item_lesson rows: text from getLessonName and getDes, and a cover
 * image loaded by Glide from getCover.
 */
package com.melrivel.teacherexam.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.entity.VideoLesson;

import java.util.List;

/** The video tab's lesson list: cover, name and description of each lesson. */
public class LessonAdapter extends BaseQuickAdapter<VideoLesson, BaseViewHolder> {

    public LessonAdapter(List<VideoLesson> data) {
        super(R.layout.item_lesson, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoLesson item) {
        holder.setText(R.id.name, item.getLessonName());
        holder.setText(R.id.des, item.getDes());
        ImageView cover = holder.getView(R.id.cover);
        // Glide cancels any earlier load into the same ImageView, so a recycled row does not keep
        // the previous lesson's cover; the request follows the lifecycle of the adapter's context.
        Glide.with(getContext()).load(item.getCover()).into(cover);
    }
}
