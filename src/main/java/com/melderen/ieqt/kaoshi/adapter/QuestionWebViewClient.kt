/*
 * Web client for the question WebView. On each finished page it runs HtmlHelper's two scripts in
 * order, and it loads tapped links in the same view by handling them itself and returning true.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.webkit.WebView
import android.webkit.WebViewClient
import com.melderen.ieqt.kaoshi.util.HtmlHelper

class QuestionWebViewClient(private val webView: WebView) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        webView.evaluateJavascript(HtmlHelper.primaryScript(), null)
        webView.evaluateJavascript(HtmlHelper.secondaryScript(), null)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        view?.loadUrl(url)
        return true
    }
}
