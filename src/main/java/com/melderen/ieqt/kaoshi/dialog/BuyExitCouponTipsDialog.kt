/*
 * Shows a modal tip that names the user's first coupon and counts down `mills`, then reports the
 * user's choice to `VipTipListener`. `onCreate` sizes the window, fills the sentence, starts the
 * countdown and wires the two buttons. Every way out goes through `dismiss`, which stops the
 * countdown before the dialog closes.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserInfo
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.dialog_buy_exit_coupon_tips.*

/**
 * The retention dialog for a user who holds a coupon: names the coupon and counts down the
 * [mills] left of the sale. Like BuyExitTipsDialog, each button tells the listener, then closes.
 */
class BuyExitCouponTipsDialog(
    context: Context,
    private val userInfo: UserInfo,
    private val mills: Long,
    private val mListener: VipTipListener?
) : Dialog(context, R.style.CustomDialog) {

    companion object {
        /**
         * Builds the dialog and shows it in one call; the listener may be null, and then the
         * buttons only close the dialog.
         */
        fun showDialog(context: Context, userInfo: UserInfo, mills: Long, listener: VipTipListener?) {
            BuyExitCouponTipsDialog(context, userInfo, mills, listener).show()
        }
    }

    interface VipTipListener {
        fun doBuy()
        fun doClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_coupon_tips)
        setWidth()
        // Neither a touch outside nor the back key closes the dialog, so only the two buttons lead
        // to `dismiss`.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Takes the first coupon in the list whether it has been claimed or not; with no coupon,
        // the name in the sentence is left empty.
        val coupon = userInfo.couponList?.firstOrNull()
        tvContent.text = "您有一张" + (coupon?.retContent ?: "") + "优惠券尚未使用，确定要离开吗？"
        downTimeView.setDownTime(mills)
        downTimeView.startDownTimer()
        ivBuy.setOnClickListener {
            // The listener is told first, while the dialog is still showing, and only then does
            // the dialog close.
            mListener?.doBuy()
            dismiss()
        }
        tvClose.setOnClickListener {
            mListener?.doClose()
            dismiss()
        }
    }

    override fun dismiss() {
        // Stopping the countdown here covers both buttons, because each of them ends in `dismiss`.
        downTimeView.cancelDownTimer()
        super.dismiss()
    }

    // Example: a display 1080 px wide gives a dialog 810 px wide.
    private fun setWidth() {
        val display: Display? = window?.windowManager?.defaultDisplay
        val params: WindowManager.LayoutParams? = window?.attributes
        val point = Point()
        display?.getSize(point)
        // The dialog is 75% of the display width, as BuyExitTipsDialog.
        params?.width = (point.x * 0.75).toInt()
        window?.attributes = params
    }
}
