/*
 * A text view that counts down to a fixed end time: startDownTimer turns currentMills into an end
 * time and runs a Runnable that recomputes the time left from elapsedRealtime, shows it and
 * reposts itself on the view's handler until it reaches 0.
 */
package com.melderen.ieqt.kaoshi.view.countdowntime

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/** Shows the time left as HH:MM:SS, counting down each second once started; the listener runs at 0. */
class CountDownTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** The time left, in ms. */
    var currentMills: Long = 0
        private set

    private var listener: (() -> Unit)? = null
    /**
     * The end time on the elapsedRealtime clock, which ignores wall-clock changes and recomputing
     * from it keeps late callbacks from making the count drift.
     */
    private var endAt = 0L

    private val tick = object : Runnable {
        override fun run() {
            currentMills = (endAt - SystemClock.elapsedRealtime()).coerceAtLeast(0)
            show()
            if (currentMills > 0) {
                // The wait is cut to the remainder so the last run lands at 0: 2500 ms shows
                // 00:00:02, then 00:00:01 at 1500, 00:00:00 at 500, and 500 ms later the listener
                // runs.
                postDelayed(this, 1000L.coerceAtMost(currentMills))
            } else {
                listener?.invoke()
            }
        }
    }

    fun setDownTime(mills: Long) {
        currentMills = mills.coerceAtLeast(0)
        // While running, the next tick recomputes from endAt and overwrites this; call
        // startDownTimer again for the new time to count.
        show()
    }

    fun setDownTimerListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun startDownTimer() {
        // Pending ticks are removed first so two chains never run; the first tick runs at once, so
        // a time of 0 calls the listener immediately.
        removeCallbacks(tick)
        endAt = SystemClock.elapsedRealtime() + currentMills
        tick.run()
    }

    fun cancelDownTimer() {
        // currentMills keeps its last value, so a later startDownTimer resumes from there.
        removeCallbacks(tick)
    }

    private fun show() {
        val seconds = currentMills / 1000
        text = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        cancelDownTimer()
        super.onDetachedFromWindow()
    }
}
