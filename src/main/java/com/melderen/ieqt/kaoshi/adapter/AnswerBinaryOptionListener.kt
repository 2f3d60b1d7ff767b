/*
 * Handles taps on the two options of a quesType 4 question in the result area. It keeps exactly
 * one option selected and writes "A" or "B" into the model's selectOptions. It then updates the
 * submit button and redraws the option rows. Nothing changes once the question is finished, or
 * when the already selected option is tapped again.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melderen.ieqt.kaoshi.entity.OptionModel
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.view.RadiusTextView

class AnswerBinaryOptionListener(private val model: QuestionModel,private val options: MutableList<OptionModel>,private val button: RadiusTextView,private val questionAdapter: QuestionAdapter,private val optionAdapter: OptionAdapter) : OnItemClickListener {
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (model.isFinished) return
        if (options[position].isSelect) {
            return
        }
        for (i in options.indices) {
            options[i].isSelect = i == position
        }
        model.selectOptions = ""
        // Index 0 gives "A" and index 1 gives "B". No separator is used here, unlike the choice
        // listeners.
        for (i in options.indices) {
            if (options[i].isSelect) {
                when (i) {
                    0 -> model.selectOptions = "A"
                    1 -> model.selectOptions = "B"
                }
            }
        }

        button.isEnabled = model.selectOptions?.isNotEmpty() == true
        questionAdapter.refreshSubmitButton(button)

        optionAdapter.notifyDataSetChanged()
    }
}
