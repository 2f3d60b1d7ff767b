/*
 * Shows a prompt with content text and two buttons that cannot be cancelled, built in init so it
 * can be shown right after construction.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.melderen.ieqt.kaoshi.util.ext.singleClick
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.melrivel.teacherexam.R

class OpenVipDialog(
    context: Context,
    content: String = "",
    onSure: () -> Unit
): Dialog(context, R.style.CustomDialog) {
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_open_vip)
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<QMUIAlphaTextView>(R.id.tv_negative).singleClick {
            dismiss()
        }
        findViewById<QMUIAlphaTextView>(R.id.tv_positive).singleClick {
            // onSure runs before the dialog is dismissed; the negative button dismisses without
            // any callback.
            onSure()
            dismiss()
        }
    }

}
