/*
 * RecyclerView decoration that reserves a strip under each item and paints a horizontal divider in
 * it. The constructor converts the line height and left margin from dp to pixels once.
 * getItemOffsets then adds that height below every item, and onDrawOver fills a rectangle of the
 * same height just under each visible child.
 */
package com.melderen.ieqt.kaoshi.entity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melrivel.teacherexam.R

class ListItemDecoration @JvmOverloads constructor(
    context: Context, color: Int = ContextCompat.getColor(
        context,
        R.color.divider1
    ), height: Int = 1, marginLeft: Int = 0
) : RecyclerView.ItemDecoration() {


    private val mPaint = Paint()
    private var lingHeight = 1
    private var lineMarginLeft: Int = 0

    /**
     * Scales dp by the screen density and rounds, so 1 dp at density 2.75 gives 3 px.
     */
    fun dpToPx(context: Context, i: Int): Int {
        return Math.round(i * context.resources.displayMetrics.density)
    }

    init {
        mPaint.isAntiAlias = true
        mPaint.color = color
        lingHeight = dpToPx(context, height)
        lineMarginLeft = dpToPx(context, marginLeft)
    }

    override fun getItemOffsets(
        rect: Rect, view: View, recyclerView: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(rect, view, recyclerView, state)
        // Only the bottom is set, so the gap appears after each item and nowhere else.
        rect.bottom = lingHeight
    }

    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, recyclerView, state)
        val childCount = recyclerView.childCount
        for (index in 0 until childCount) {
            val childAt = recyclerView.getChildAt(index)
            val layoutParams = childAt.layoutParams as RecyclerView.LayoutParams
            // Starts past the child's bottom margin, in the strip reserved by getItemOffsets.
            val top = childAt.bottom + layoutParams.bottomMargin
            val bottom = top + lingHeight
            val left = childAt.left + lineMarginLeft
            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                (left + (childAt.width - lineMarginLeft)).toFloat(),
                bottom.toFloat(),
                mPaint
            )
        }
    }


}
