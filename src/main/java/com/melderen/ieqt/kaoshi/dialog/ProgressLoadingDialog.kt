/*
 * Shows a loading dialog as wide as the screen with a tip text, and by default it cannot be
 * cancelled.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.melrivel.teacherexam.R.id
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.teacherexam.R

class ProgressLoadingDialog(
    //定义全局的context
    var mContext: Context,
    private val tipsContent: String = "请稍后...",
    private val isCancelable: Boolean? = false
) : Dialog(mContext, R.style.LoadingDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_dialog)
        val attributes = window?.attributes
        // The dialog's width is set from QMUIDisplayHelper's screen width for mContext.
        attributes?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // isCancelable is nullable, so comparing it with true makes null act like false, both for
        // the back press and for a touch outside the dialog.
        setCanceledOnTouchOutside(isCancelable == true)
        setCancelable(isCancelable == true)
        val tvTipsContent: TextView = findViewById(id.tvTipsContent)
        tvTipsContent.text = tipsContent
    }
}
