/*
 * Fixed dialog at three quarters of the screen width that offers buy or close, each reporting to
 * the optional listener and then dismissing itself. It cannot be dismissed by back press or by an
 * outside touch, so one of the two buttons must be used.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.dialog_buy_exit_tips.*

class BuyExitTipsDialog(context: Context, private val mListener: VipTipListener?) : Dialog(context, R.style.CustomDialog) {
    companion object {
        /**
         * Builds and shows a new dialog on each call; no instance is kept.
         */
        fun showVipDialog(context: Context, listener: VipTipListener?) {
            BuyExitTipsDialog(context, listener).show()
        }
    }

    private fun initEvent() {
        ivBuy.setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
        tvClose.setOnClickListener {
            mListener?.doClose()
            dismiss()
        }
    }

    private fun setWidth() {
        val windowManager: WindowManager? = window?.windowManager
        val display: Display? = windowManager?.defaultDisplay
        val params: WindowManager.LayoutParams? = window?.attributes
        val point = Point()
        display?.getSize(point)
        // On a display 1080 px wide this gives 810 px, with any fraction dropped by toInt.
        params?.width = (point.x * (0.75)).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface VipTipListener {
        /**
         * The empty default lets implementers override only doClose.
         */
        fun doBuy() {}
        fun doClose()
    }
}
