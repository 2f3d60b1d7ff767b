/*
 * Draws a grey ring and, over it, an arc for progress out of max.
 */
package com.melderen.ieqt.kaoshi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The result screen's ring: the share of right answers as a green arc on a grey ring. */
class RingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()
    private var progress = 0
    private var max = 0

    fun setProgress(progress: Int, max: Int) {
        this.progress = progress
        this.max = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a tenth of the shorter side and the rectangle is inset by half of it, so
        // the line stays inside the view: 200x200 gives a 20 px stroke on a rectangle from 10 to
        // 190.
        val stroke = minOf(width, height) / 10f
        paint.strokeWidth = stroke
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.color = Color.rgb(0xE3, 0xE3, 0xE3)
        canvas.drawArc(rect, 0f, 360f, false, paint)
        // Skipped when max is 0, which would divide by zero, or when progress is 0. The arc starts
        // at 12 o'clock (-90°) and runs clockwise: 3 of 4 sweeps 270°, and progress above max is
        // clamped to a full circle.
        if (max > 0 && progress > 0) {
            paint.color = Color.rgb(0x65, 0xC5, 0xAF)
            canvas.drawArc(rect, -90f, 360f * minOf(progress, max) / max, false, paint)
        }
    }
}
