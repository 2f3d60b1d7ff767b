/*
 * Builds a dialog with an editable text field, binding every view in init so it is ready to show
 * right after construction. The negative button only dismisses. The positive button passes the
 * current text to event and closes only if event returns true.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.melderen.ieqt.kaoshi.util.ext.singleClick
import com.melrivel.teacherexam.R

class InputDialog(
    context: Context,
    title:String = "题目报错",
    hint: String = "请输入您对于本题的疑问",
    content: String = "",
    negativeText: String = "取消",
    positiveText: String = "确认",
    negativeBg:Int = R.drawable.btn_dialog_msg_negative,
    positiveBg: Int = R.drawable.btn_dialog_msg_positive,
    event: (String) -> Boolean
): Dialog(context, R.style.CustomDialog) {
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_input)

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<EditText>(R.id.et_content).also {
            it.setText(content)
            it.hint = hint
        }

        findViewById<TextView>(R.id.tv_negative).also {
            it.text = negativeText
            it.setBackgroundResource(negativeBg)
            it.singleClick {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_positive).also {
            it.text = positiveText
            it.setBackgroundResource(positiveBg)
            it.singleClick {
                // The text is read at click time; when event returns false, for example after
                // rejecting empty input, the dialog stays open with the text intact.
                if ( event(findViewById<EditText>(R.id.et_content).text.toString())) {
                    dismiss()
                }
            }
        }
    }
}
