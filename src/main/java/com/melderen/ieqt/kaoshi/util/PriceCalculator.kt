/*
 * Formats amounts with Locale.ROOT, so the decimal separator is always a dot whatever the device
 * language.
 */
package com.melderen.ieqt.kaoshi.util

import java.util.Locale

object PriceCalculator {
    /** [value] with [scale] decimals, e.g. format(12.345, 2) = "12.35". */
    @JvmStatic
    fun format(value: Double, scale: Int): String = String.format(Locale.ROOT, "%.${scale}f", value)
}
