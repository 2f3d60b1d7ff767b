/*
 * Base for bottom sheet dialogs: subclasses supply a layout id and initView, and may override peek
 * height, fixed height, cancelability and dragging. onCreate sets the content and calls initView,
 * then onStart applies the sizing hooks to the sheet's behavior and to the window.
 */
package com.melderen.ieqt.kaoshi.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrivel.teacherexam.R

abstract class BaseBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, R.style.Theme_BottomSheetDialog_Base) {


    private fun changePeekHeight() {
        val peekHeight = getPeekHeight()
        // Only a positive height is applied; the default MATCH_PARENT is negative, so by default
        // the behavior, peek and sheet height are left untouched.
        if (peekHeight > 0) {
            val bottomSheet: View? = findViewById(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
                behavior.setDraggable(isDraggable())
                behavior.setPeekHeight(peekHeight) //这里中高度也可自行定制
                val layoutParams = bottomSheet.getLayoutParams()
                // With a peek of 600 and isFixHeight true, the sheet is held at 600 px.
                if (isFixHeight()) {
                    layoutParams.height = peekHeight
                }
                bottomSheet.layoutParams = layoutParams
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the design_bottom_sheet view exists only after setContentView in
        // onCreate.
        changePeekHeight()
        val window = getWindow()
        window?.let {
            // Window height also comes from getPeekHeight, so by default the window fills the
            // screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getPeekHeight())
            window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            // Touch-outside and back-press cancelling both follow the one isCancelable hook, which
            // is off by default.
            setCanceledOnTouchOutside(isCancelable())
            setCancelable(isCancelable())
        }
    }


    protected open fun getPeekHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    protected open fun isFixHeight(): Boolean {
        return true
    }

    protected open fun isCancelable(): Boolean {
        return false
    }

    protected open fun isDraggable(): Boolean {
        return false
    }


    protected abstract fun getContentViewId(): Int

    protected abstract fun initView()
}
