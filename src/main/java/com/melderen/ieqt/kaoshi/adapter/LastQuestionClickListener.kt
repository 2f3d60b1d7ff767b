/*
 * Debounced tap handler for the previous-question button. When the tap passes the interval check,
 * or the view is Checkable, it records the tap time and calls onLastQuestion with the model's
 * position in the adapter.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class LastQuestionClickListener(private val clickView: View,private val intervalMs: Long,private val questionAdapter: QuestionAdapter,private val model: QuestionModel) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - ClickTimeUtil.getLastClickTime(clickView) > intervalMs || clickView is Checkable) {
            ClickTimeUtil.setLastClickTime(clickView, current)
            questionAdapter.mListener.onLastQuestion(questionAdapter.getItemPosition(model))
        }
    }
}
