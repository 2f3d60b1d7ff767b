/*
 * Keeps one timestamp for the whole process and judges each tap against it.
 */
package com.melderen.ieqt.kaoshi.util.click

/**
 * One app-wide guard against repeated taps: a tap within [MIN_INTERVAL] ms of the last
 * accepted one counts as fast.
 */
object FastClickGuard {
    private const val MIN_INTERVAL = 500L
    private var lastClickTime = 0L

    /** True when this tap comes too soon after the last accepted one (and should be dropped). */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // For taps at 1000, 1300 and 1600 ms the second is fast; a rejected tap leaves the time
        // unchanged, so the third, 600 ms after the first, is accepted. The first tap ever is
        // accepted because the time starts at 0.
        if (now - lastClickTime < MIN_INTERVAL) return true
        lastClickTime = now
        return false
    }
}
