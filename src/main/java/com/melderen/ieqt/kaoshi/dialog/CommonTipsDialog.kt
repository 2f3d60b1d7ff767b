/*
 * Shows a two-button confirmation dialog that cannot be cancelled, with its title, message, button
 * labels, text colors and backgrounds taken from constructor arguments that have defaults. The
 * companion showDialog builds and shows one in a single call. Dialog.show then triggers onCreate,
 * which inflates the layout, sizes the window and binds the stored values to the views. Each
 * button calls the optional TipListener before it dismisses, so the listener runs while the dialog
 * is still showing.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melrivel.teacherexam.R

class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var leftTextColor: Int = R.color.black,
    private var leftBtnBgColor: Int = R.drawable.shape_white_left_bottom_solid8,
    private var rightText: String = "确认",
    private var rightTextColor: Int = R.color.black,
    private var rightBtnBgColor: Int = R.drawable.shape_white_right_bottom_solid8,
    private var mListener: TipListener?

) :
    Dialog(context, R.style.CustomDialog) {

    /**
     * Only doRightEvent must be implemented; doLeftEvent defaults to doing nothing, so a listener
     * may ignore the left button.
     */
    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog) {}
        fun doRightEvent(dialog: CommonTipsDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        setWidth()
        // Outside touches and the back key are both disabled, so only the two buttons can close
        // the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewAndData()
    }

    private fun initViewAndData() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content

        findViewById<TextView>(R.id.tvLeftBtn).apply {
            text = leftText
            // leftTextColor is a color resource id resolved here, not a packed ARGB value;
            // ContextCompat.getColor throws for an id that is not a color resource.
            setTextColor(ContextCompat.getColor(context, leftTextColor))
            setBackgroundResource(leftBtnBgColor)
        }

        findViewById<TextView>(R.id.tvRightBtn).apply {
            text = rightText
            setTextColor(ContextCompat.getColor(context, rightTextColor))
            setBackgroundResource(rightBtnBgColor)
        }

        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener {
            // With a null listener the click only dismisses.
            mListener?.doLeftEvent(this)
            dismiss()
        }

        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener {
            mListener?.doRightEvent(this)
            dismiss()
        }
    }

    private fun setWidth() {
        val display = window?.windowManager?.defaultDisplay
        val params = this.window?.attributes
        val size = Point()
        display?.getSize(size)
        // The width is 75% of the display width in pixels, truncated: a display 1080 pixels wide
        // gives 810.
        params?.width = (size.x * 0.75).toInt()
        this.window?.attributes = params
    }

    companion object {
        /**
         * Arguments are forwarded in constructor order, so listener is passed last even though it
         * comes before rightBtnBgColor in this signature.
         */
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.black,
            leftBtnBgColor: Int = R.drawable.shape_white_left_bottom_solid8,
            rightText: String = "确认",
            rightTextColor: Int = R.color.black,
            listener: TipListener?,
            rightBtnBgColor: Int = R.drawable.shape_white_right_bottom_solid8,

            ) {
            CommonTipsDialog(
                context,
                title,
                content,
                leftText,
                leftTextColor,
                leftBtnBgColor,
                rightText,
                rightTextColor,
                rightBtnBgColor,
                listener
            ).show()
        }
    }
}
