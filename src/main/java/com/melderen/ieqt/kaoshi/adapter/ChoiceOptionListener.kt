/*
 * Handles option taps on a choice question in the answering state. It updates each OptionModel's
 * isSelect and turns the selection into a semicolon-separated letter string on the model. It then
 * lets the adapter restyle the submit button before the option rows are redrawn. Taps on a
 * finished question are ignored.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melderen.ieqt.kaoshi.entity.OptionModel
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.view.RadiusTextView

class ChoiceOptionListener(private val model: QuestionModel,private val options: MutableList<OptionModel>,private val button: RadiusTextView,private val questionAdapter: QuestionAdapter,private val optionAdapter: OptionAdapter) : OnItemClickListener {
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (model.isFinished) return
        if (model.quesType == 1) {
            if (options[position].isSelect) {
                return
            }
            for (i in options.indices) {
                options[i].isSelect = i == position
            }
        } else {
            // Multiple choice: each tap flips the tapped option, so tapping it twice removes it
            // again.
            options[position].isSelect = !options[position].isSelect
        }
        model.selectOptions = ""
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
        // Drops the trailing separator, so "A;C;" becomes "A;C"; an empty string is left as it is.
        if (model.selectOptions.endsWith(";")) {
            model.selectOptions =
                model.selectOptions.substring(0, model.selectOptions.length - 1)
        }
        // refreshSubmitButton reads isEnabled, so isEnabled must be set first.
        button.isEnabled = model.selectOptions?.isNotEmpty() == true
        questionAdapter.refreshSubmitButton(button)

        optionAdapter.notifyDataSetChanged()
    }
}
