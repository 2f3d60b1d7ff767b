/*
 * Shows a modal notice that a back press or an outside touch cannot close, with one positive
 * button whose tap passes 1 to the callback.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Checkable
import com.melrivel.teacherexam.R.id
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.melrivel.teacherexam.R

class VipExpireDialog(context: Context, drawableRes: Int = R.drawable.btn_dialog_positive, event: (which: Int) -> Unit = {
    println(it)
}) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_vip_expire)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Sets the button background from drawableRes, which is the positive-button drawable
        // unless the caller passes another one.
        findViewById<QMUIAlphaTextView>(id.tvPositive).setBackgroundResource(drawableRes)
        val positiveView = findViewById<QMUIAlphaTextView>(id.tvPositive)
        // Ignore repeated clicks within 200 ms
        positiveView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(positiveView) > 200L || positiveView is Checkable) {
                ClickTimeUtil.setLastClickTime(positiveView, currentTimeMillis)
                // The click does not dismiss the dialog, so it stays on screen unless the callback
                // closes it.
                event(1)
            }
        }
    }

}
