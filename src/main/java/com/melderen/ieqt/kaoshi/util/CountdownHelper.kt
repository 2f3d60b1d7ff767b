/*
 * Wraps one CountDownTimer in a shared instance, so starting a new countdown always stops the
 * previous one first.
 */
package com.melderen.ieqt.kaoshi.util

import android.os.CountDownTimer

/** One countdown at a time; the callbacks come on the main thread, once a second. */
class CountdownHelper private constructor() {

    interface Listener {
        fun onTick(millisUntilFinished: Long)
        fun onComplete()
    }

    /**
     * The running timer, or null when none is counting; only start assigns it.
     */
    private var timer: CountDownTimer? = null

    /** Starts counting [millis] down, cancelling any countdown still running. */
    fun start(millis: Long, listener: Listener) {
        cancel()
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = listener.onTick(millisUntilFinished)

            override fun onFinish() {
                // Cleared before calling the listener so that a start() made from onComplete keeps
                // its new timer instead of having it set to null afterwards, where cancel() could
                // no longer reach it.
                timer = null
                listener.onComplete()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    companion object {
        private val instance = CountdownHelper()

        @JvmStatic
        fun getInstance(): CountdownHelper = instance
    }
}
