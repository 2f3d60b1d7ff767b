/*
 * Debounced handler for the submit button. A tap more than intervalMs after the last accepted one,
 * or any tap on a Checkable view, records the time, logs, and calls onSubmit with the model's
 * adapter position.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.util.Log
import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class SubmitClickListener(private val clickView: View,private val intervalMs: Long,private val questionAdapter: QuestionAdapter,private val model: QuestionModel) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - ClickTimeUtil.getLastClickTime(clickView) > intervalMs || clickView is Checkable) {
            ClickTimeUtil.setLastClickTime(clickView, current)
            Log.e("QuestionAdapter", "rtvSubmit: ")
            questionAdapter.mListener.onSubmit(questionAdapter.getItemPosition(model))
        }
    }
}
