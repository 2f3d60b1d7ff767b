/*
 * A chained builder over one SpannableStringBuilder: append records where the new text starts, and
 * each set* call spans from there to the current end.
 */
package com.melderen.ieqt.kaoshi.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/** Builds styled text: each set* call styles the text appended last. */
class SpanUtils {

    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        // append("我已阅读").append("《协议》").setClickSpan(s) spans only the second text, from 4 to 8.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils = span(clickSpan)

    /**
     * Returns the builder itself, not a copy, so later appends change text already handed out.
     */
    fun create(): SpannableStringBuilder = builder

    private fun span(what: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended afterwards outside the span.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
