/*
 * Web client for the analysis WebView. When a page finishes, it runs the two HtmlHelper scripts
 * and, if showDetail is set, scrolls the item's scroll view so that the answer layout comes into
 * view.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.util.HtmlHelper
import com.melderen.ieqt.kaoshi.view.MyWebView
import com.melrivel.teacherexam.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class AnswerDetailWebViewClient(private val webView: MyWebView,
                                private val showDetail: Boolean,
                                private val addWrongButton: QMUIAlphaImageButton,
                                private val holder: BaseViewHolder,
                                private val answerLayout: LinearLayout) : WebViewClient() {
    private fun scrollToAnswer(holder: BaseViewHolder, answerLayout: LinearLayout) {
        // R here is the app's R, the same scrollView id that QuestionAdapter uses.
        holder.getView<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, answerLayout.top)
        Log.d("qibAddWrong", "showDetail: " + answerLayout.top)
    }
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webView.evaluateJavascript(HtmlHelper.primaryScript(), null)
        webView.evaluateJavascript(HtmlHelper.secondaryScript(), null)
        // The scroll is posted 100 ms later through the add-wrong button's handler, so
        // answerLayout.top is read at that moment rather than when the page finishes.
        if (showDetail) addWrongButton.postDelayed({ scrollToAnswer(holder, answerLayout) }, 100)
    }

    /**
     * Returning true after loading the URL here keeps link navigation inside this WebView.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        view?.loadUrl(url)
        return true
    }
}
