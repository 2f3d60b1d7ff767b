/*
 * Formats milliseconds as a minutes-and-seconds clock for timers.
 */
package com.melderen.ieqt.kaoshi.util

import java.util.Locale

object TimeFormatter {
    /** Milliseconds as "mm:ss"; minutes go past 59 rather than adding hours. */
    @JvmStatic
    fun formatTime(millis: Long): String {
        // Negative input shows as 00:00; 3725000 ms gives 3725 s and "62:05".
        val seconds = if (millis < 0) 0 else millis / 1000
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
