/*
 * Debounced tap handler for the collect button. It passes the model and its current adapter
 * position to onCollect; the position is looked up at tap time, so it follows later changes to the
 * adapter's data.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class CollectClickListener(private val clickView: View,private val intervalMs: Long,private val questionAdapter: QuestionAdapter,private val model: QuestionModel) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - ClickTimeUtil.getLastClickTime(clickView) > intervalMs || clickView is Checkable) {
            ClickTimeUtil.setLastClickTime(clickView, current)
            questionAdapter.mListener.onCollect(model, questionAdapter.getItemPosition(model))
        }
    }
}
