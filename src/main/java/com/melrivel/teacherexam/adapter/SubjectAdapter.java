/*
 * Shows questions as rows of lettered options with an analysis line. convert rebuilds a row from
 * its SubjectModel, colouring options only once getUserAnswer is set. Each option's tap goes to
 * choose, which records the letter, flags a wrong pick through SubjectDataManager and asks for the
 * row to be redrawn, so convert shows the result. The model's userAnswer is the single state both
 * methods share.
 */
package com.melrivel.teacherexam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.entity.SubjectDataManager;
import com.melrivel.teacherexam.entity.SubjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One single-choice question per page. The options are lettered A, B, C...; the answer stored for a
 * question is its letter. Tapping an option records it as the user's answer (once: a retry clears
 * the answers), shows the right answer with the analysis, and marks a wrong answer in the
 * database.
 */
public class SubjectAdapter extends BaseQuickAdapter<SubjectModel, BaseViewHolder> {

    public SubjectAdapter(ArrayList<SubjectModel> data) {
        super(R.layout.item_subject, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SubjectModel item) {
        // Numbered from the row's position, so the first question reads "1. ".
        holder.setText(R.id.topic_name, (holder.getLayoutPosition() + 1) + ". " + item.getTopic_name());
        LinearLayout options = holder.getView(R.id.options);
        // A recycled holder still has the previous question's options, so they are cleared before
        // new ones are added.
        options.removeAllViews();
        List<?> optionNames = item.getOptions();
        // A null option list gives no options rather than throwing.
        int count = optionNames == null ? 0 : optionNames.size();
        for (int i = 0; i < count; i++) {
            // The index becomes the letter: 0 gives "A", 2 gives "C"; the same letters are
            // compared with getAnswer and getUserAnswer.
            final String letter = String.valueOf((char) ('A' + i));
            TextView option = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_subject_option, options, false);
            option.setText(letter + ". " + optionNames.get(i));
            int color = R.color.subject_option_normal;
            // Colours change only after an answer. With answer "B" and user answer "D", B gets the
            // right colour, D the wrong one and the rest stay normal; a right pick only colours
            // that option.
            if (item.getUserAnswer() != null) {
                if (letter.equals(item.getAnswer())) color = R.color.subject_right;
                else if (letter.equals(item.getUserAnswer())) color = R.color.subject_wrong;
            }
            option.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            // Every option gets a listener, even after answering; choose ignores taps once an
            // answer is recorded.
            option.setOnClickListener(v -> choose(holder, item, letter));
            options.addView(option);
        }
        boolean answered = item.getUserAnswer() != null;
        // The analysis stays hidden until the question is answered, then shows the right letter
        // and getAnalyse_word.
        holder.setGone(R.id.analyse, !answered);
        if (answered) {
            holder.setText(R.id.analyse, "正确答案：" + item.getAnswer() + "\n解析：" + item.getAnalyse_word());
        }
    }

    private void choose(BaseViewHolder holder, SubjectModel item, String letter) {
        // The first tap wins; later taps on the same question do nothing.
        if (item.getUserAnswer() != null) return;
        item.setUserAnswer(letter);
        if (!letter.equals(item.getAnswer())) {
            // Only a wrong pick is written back: updateErrorState gets the question's remote id
            // with 1, and child_flag is set to 1 on the model too.
            SubjectDataManager.getInstance().updateErrorState(item.getRemote_id(), 1);
            item.setChild_flag(1);
        }
        // The position is read at tap time rather than from convert, since rows may have moved;
        // NO_POSITION means the row is gone or pending layout, so nothing is redrawn.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) notifyItemChanged(position);
    }
}
