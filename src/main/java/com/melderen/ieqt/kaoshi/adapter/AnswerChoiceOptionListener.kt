/*
 * Handles taps on the A–D options of a choice question in the result area. It updates the
 * OptionModel flags and rebuilds the model's selectOptions string. It then lets the adapter
 * restyle the submit button and redraws the rows. quesType 1 behaves as single choice, and any
 * other type toggles the tapped option; taps on a finished question are ignored.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melderen.ieqt.kaoshi.entity.OptionModel
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.view.RadiusTextView

class AnswerChoiceOptionListener(private val model: QuestionModel,private val options: MutableList<OptionModel>,private val button: RadiusTextView,private val questionAdapter: QuestionAdapter,private val optionAdapter: OptionAdapter) : OnItemClickListener {
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (model.isFinished) return
        // Single choice: tapping the option that is already selected does nothing; otherwise only
        // the tapped index stays selected.
        if (model.quesType == 1) {
            if (options[position].isSelect) {
                return
            }
            for (i in options.indices) {
                options[i].isSelect = i == position
            }
        } else {
            options[position].isSelect = !options[position].isSelect
        }
        model.selectOptions = ""
        // The string is built in A→D order. With B and D selected it becomes "B;D;", and the trim
        // below leaves "B;D". With no selection it stays empty, which disables the button.
        for (i in options.indices) {
            if (options[i].isSelect) {
                when (i) {
                    0 -> model.selectOptions = model.selectOptions + "A;"
                    1 -> model.selectOptions = model.selectOptions + "B;"
                    2 -> model.selectOptions = model.selectOptions + "C;"
                    3 -> model.selectOptions = model.selectOptions + "D;"
                }
            }
        }
        if (model.selectOptions.endsWith(";")) {
            model.selectOptions =
                model.selectOptions.substring(0, model.selectOptions.length - 1)
        }
        button.isEnabled = model.selectOptions?.isNotEmpty() == true
        questionAdapter.refreshSubmitButton(button)

        optionAdapter.notifyDataSetChanged()
    }
}
