/*
 * A WebView that owns its WebViewClient and WebChromeClient. The chrome client feeds load progress
 * into a 3 dp horizontal ProgressBar over the top edge, and the view client passes page completion
 * to onPageFinishedListener. Setting another webViewClient on this view replaces the one set here,
 * and the listener then no longer runs.
 */
package com.melderen.ieqt.kaoshi.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/** A WebView with a thin loading bar on top; [onPageFinishedListener] runs when a page has loaded. */
@SuppressLint("SetJavaScriptEnabled")
class ProgressWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    var onPageFinishedListener: (() -> Unit)? = null

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        progressBar.max = 100
        // 3 dp in pixels, truncated: at a density of 2.75 this is 8 px.
        val height = (3 * resources.displayMetrics.density).toInt()
        @Suppress("DEPRECATION")
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0))
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                onPageFinishedListener?.invoke()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                updateProgress(newProgress)
            }
        }
        // Starts hidden, since 0 is outside the shown range.
        updateProgress(0)
    }

    /** Shows the bar at [progress] percent while loading; hidden at 0 and 100. */
    fun updateProgress(progress: Int) {
        progressBar.progress = progress
        // Only 1 to 99 show the bar, so it is hidden both before a load starts and once it reaches
        // 100.
        progressBar.visibility = if (progress in 1..99) VISIBLE else GONE
    }
}
