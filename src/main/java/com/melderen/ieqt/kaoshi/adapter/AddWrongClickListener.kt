/*
 * Handles taps on the add-wrong button: once the debounce check passes, it either shows a toast or
 * flags the question and asks the adapter's listener to add it by its position.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.Checkable
import android.widget.Toast
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class AddWrongClickListener(private val clickView: View,private val intervalMs: Long,private val model: QuestionModel,private val questionAdapter: QuestionAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - ClickTimeUtil.getLastClickTime(clickView) > intervalMs || clickView is Checkable) {
            ClickTimeUtil.setLastClickTime(clickView, current)
            // Only a correct question that is not yet flagged reaches onAddWrong. The flag is set
            // first, so a second tap on the same question gets the toast instead.
            if (model.isNeedAddWrong ||!model.isCorrect){
                Toast.makeText(questionAdapter.context, "已加入到错题集", Toast.LENGTH_SHORT).show()
            }else{
                model.isNeedAddWrong =true
                questionAdapter.mListener.onAddWrong(questionAdapter.getItemPosition(model))
            }
        }
    }
}
