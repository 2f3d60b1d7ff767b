/*
 * Shows each string of the given list as the text of one row, in list order, and keeps no state of
 * its own.
 */
package com.melrivel.teacherexam.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrivel.teacherexam.R;

import java.util.List;

/** The names of the question topics, one a row. */
public class SubjectNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SubjectNameAdapter(List<String> data) {
        super(R.layout.item_subject_name, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // The string is shown as it is, with no formatting added.
        holder.setText(R.id.name, item);
    }
}
