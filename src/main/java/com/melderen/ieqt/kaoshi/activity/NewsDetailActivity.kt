/*
 * Shows one notice's content in a WebView, reached only by a logged-in user. start() either opens
 * this screen with the id under "params_id" or sends the user to login. init() checks that id,
 * wires the back button and calls loadMessage(). loadMessage() posts the user and message ids and,
 * on code 200, sets the title and passes the content to setWebViewContent(). That method rewrites
 * image tags off the main thread and loads the result into wvNews; back presses first walk back
 * through the WebView history.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.entity.MessageDetailResp
import com.melderen.ieqt.kaoshi.entity.MessageModel
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import org.jsoup.Jsoup
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_news_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 消息通告详情
 */
class NewsDetailActivity : AdActivity() {

    /**
     * Filled from the intent in init() before loadMessage() reads it.
     */
    private var messageId = ""
    /**
     * Holds the last successful response body and stays null when the request fails.
     */
    private var message: MessageModel? = null

    companion object {
        fun start(context: Context, id: String) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<NewsDetailActivity>("params_id" to id)
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }
    }

    private fun loadMessage() {
        showLoading("正在加载...")
        val request = RxHttp.postForm("api/teacherCertification/getMessageContentByParam")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("messageId", messageId)
        request.asClass(MessageDetailResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer { resp ->
                if (resp.code == 200) {
                    // A null title or content falls back to an empty string, so an empty body ends
                    // in setWebViewContent's toast and nothing is loaded.
                    message = resp.`object`
                    topBar.setTitle(message?.title ?: "")
                    setWebViewContent(message?.content ?: "")
                } else {
                    showErrorTip(topBar, "未获取到详情信息01")
                }
                // The error consumer below hides the loading view on its own, so each outcome
                // clears it.
                hideLoading()
            }, Consumer { hideLoading();showErrorTip(topBar, "未获取到详情信息02") })
    }


    private fun setWebViewContent(rawHtml: String) {
        if (TextUtils.isEmpty(rawHtml)) {
            Toast.makeText(this, "未获取到详情内容", Toast.LENGTH_SHORT).show()
            return
        }
        var content = rawHtml
        // Any content containing "iframe" anywhere is replaced wholesale by a fixed notice rather
        // than rendered.
        if (rawHtml.contains("iframe")) {
            content = "<div>具体公告内容请查看附件</div>"
        }
        // Parsing runs on Dispatchers.Default, and the result is posted back through topBar.post
        // so wvNews is only touched on the UI thread.
        lifecycleScope.launch(Dispatchers.Default) {
            val doc = Jsoup.parse(content)
            doc.getElementsByTag("img").apply {
                for (element in this) {

                    if (element.hasAttr("style")) {
                        element.removeAttr("style")
                    }
                    // Dropping inline style and forcing width 100% fits images to the view, e.g. a
                    // 1200px-wide picture scales down to the WebView width.
                    element.attr("width", "100%").attr("height", "auto")
                }
            }
            val html = doc.html()
            topBar.post {
                // Base64 with an explicit utf-8 charset keeps non-ASCII text intact when passed to
                // loadData.
                wvNews.loadData(
                    Base64.encodeToString(
                        html.toByteArray(),
                        Base64.DEFAULT
                    ), "text/html; charset=utf-8", "base64"
                )
            }
        }


    }

    override fun doOnBackPressed() {
        // Leaves the screen only when the WebView has no page to return to.
        if (wvNews.canGoBack()) wvNews.goBack() else super.doOnBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.activity_news_detail
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so it takes effect before the layout creates the WebView.
        WebView.enableSlowWholeDocumentDraw()
        super.onCreate(savedInstanceState)
    }

    override fun init() {
        messageId = intent.getStringExtra("params_id") ?: ""
        // An empty id closes the screen, as does a number of 0 or less such as "-3".
        if (TextUtils.isEmpty(messageId) || messageId.toLong() <= 0) {
            Toast.makeText(this, "未获取到详情信息", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        topBar.setTitle("详情信息")
        val backButton = topBar.addLeftBackImageButton()
        // Ignore repeated clicks within 200 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Buttons implementing Checkable skip the time window and always record the click and
            // go back.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickTimeUtil.setLastClickTime(backButton, currentTimeMillis)
                doOnBackPressed()
            }
        }
        loadMessage()
    }
}
