/*
 * Debounced click handler. Once intervalMs has passed since the last accepted tap on clickView, or
 * on any tap if the view is Checkable, it records the time and calls onAnswerSheet on the
 * adapter's listener.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class AnswerSheetClickListener(private val clickView: View,private val intervalMs: Long,private val questionAdapter: QuestionAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - ClickTimeUtil.getLastClickTime(clickView) > intervalMs || clickView is Checkable) {
            ClickTimeUtil.setLastClickTime(clickView, current)
            questionAdapter.mListener.onAnswerSheet()
        }
    }
}
