/*
 * Non-cancellable dialog showing an agreement sentence with a tappable, orange, underlined
 * agreement title, plus cancel and confirm buttons. onCreate sets the layout and width, then
 * initEvent builds the styled text and wires the buttons. Confirm calls the listener's doBuy and
 * dismisses, while cancel only dismisses.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity
import com.melderen.ieqt.kaoshi.util.SpanUtils
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.dialog_buy_protocal_tips.*

class BuyProtocolTipDialog(
    context: Context,
    private var mListener: TipListener?
) : Dialog(context, R.style.CustomDialog) {
    companion object {
        fun showDialog(
            context: Context,
            listener: TipListener?
        ) {
            BuyProtocolTipDialog(context, listener).show()
        }
    }

    private fun initEvent() {
        setProtocolStyle()
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvOpenVip.setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.append("《购买协议》")
        // The colour styles the title segment appended just before it, leaving the leading text
        // plain.
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.orange_ECAB5E))
        spanUtils.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the title opens PrivacyActivity with the value 2.
                    PrivacyActivity.start(context, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Sets the link's own colour and underline, so the span draws in orange even
                    // where a default link colour would apply.
                    ds.color = ContextCompat.getColor(context, R.color.orange_ECAB5E)
                    ds.isUnderlineText = true
                }

            })
        tvContent.text = spanUtils.create()
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // Hides the default highlight drawn over the link while it is pressed.
        tvContent.highlightColor = Color.TRANSPARENT
    }

    private fun setWidth() {
        val windowManager: WindowManager? = window?.windowManager
        val display: Display? = windowManager?.defaultDisplay
        val params: WindowManager.LayoutParams? = window?.attributes
        val point = Point()
        display?.getSize(point)
        // Same sizing as the exit dialog: 1080 px of display width gives 810 px.
        params?.width = (point.x * (0.75)).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_protocal_tips)
        setWidth()
        // Together with the next line, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface TipListener {
        fun doBuy()
    }
}
