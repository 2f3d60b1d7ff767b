/*
 * Lets a WebView inside a scrolling parent report its full content height.
 */
package com.melderen.ieqt.kaoshi.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** A WebView that takes the whole height of its page, so the NestedScrollView around it scrolls. */
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with a huge bound lets the WebView measure as tall as its content; shifting
        // right by 2 keeps the size clear of the two high bits in which MeasureSpec stores the
        // mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
