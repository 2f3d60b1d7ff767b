/*
 * Shows a full-width sheet at the bottom of the screen with two payment choices and passes the
 * chosen one to the caller as a string, "wxpay" or "alipay". Both options use the same click gate,
 * and each closes the dialog before it runs the callback.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.Checkable
import android.widget.TextView
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R

class PayWayDialog(context: Context, event: (str:String) -> Unit) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_pay_way)
        val wechatView = findViewById<TextView>(R.id.tv_pay_wechat)
        // Ignore repeated clicks within 200 ms
        wechatView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The click passes when more than 200 ms have gone by since the time ClickTimeUtil
            // holds for this view, or when the view is Checkable; for example, a second tap 150 ms
            // after the first is dropped.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(wechatView) > 200L || wechatView is Checkable) {
                ClickTimeUtil.setLastClickTime(wechatView, currentTimeMillis)
                dismiss()
                event("wxpay")
            }
        }

        val aliView = findViewById<TextView>(R.id.tv_pay_ali)
        aliView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(aliView) > 200L || aliView is Checkable) {
                ClickTimeUtil.setLastClickTime(aliView, currentTimeMillis)
                dismiss()
                event("alipay")
            }
        }

        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DialogAnimBottom)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
