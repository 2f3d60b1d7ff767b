/*
 * Shows a message dialog with one or two buttons that cannot be cancelled, and reports the choice
 * to event as an integer: 0 for the negative button, 1 for the positive one. Each button dismisses
 * the dialog before it calls event.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.melderen.ieqt.kaoshi.util.ext.singleClick
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.melrivel.teacherexam.R

class MsgDialog(
    context: Context,
    msg: String,
    title: String = "提示",
    negative: String = "取消",
    positive: String = "确定",
    showNegative: Boolean = true,
    positiveBg: Int = R.drawable.btn_dialog_positive,
    event: (Int) -> Unit = { println(it) }
) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_msg)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMsg).text = msg
        // When showNegative is false, the negative button is removed from the layout, so only the
        // positive button can close the dialog and event only ever receives 1.
        if (showNegative) {
            findViewById<QMUIAlphaTextView>(R.id.tvNegative).let {
                it.text = negative
                it.singleClick {
                    dismiss()
                    event(0)
                }
            }
        } else {
            findViewById<QMUIAlphaTextView>(R.id.tvNegative).visibility = View.GONE
        }
        findViewById<QMUIAlphaTextView>(R.id.tvPositive).also {
            it.setBackgroundResource(positiveBg)
            it.text = positive
            it.singleClick {
                dismiss()
                event(1)
            }
        }

    }
}
