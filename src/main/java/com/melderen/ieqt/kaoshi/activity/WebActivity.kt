/*
 * Loads one of several exam-service web pages into a WebView, chosen by the paramsType extra.
 * initTopBar maps the page type to a title and to a fallback address kept in currentUrl.
 * fetchMessages then asks the server for message entries and loads the content of the entries
 * whose type equals pageType, falling back to currentUrl on empty data, a non-200 code or a
 * request error. The hardware back key and the top-bar back button both step back through WebView
 * history before leaving the screen.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.view.KeyEvent
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.entity.MessageResp
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class WebActivity : BaseActivity() {

    /**
     * These defaults match the else branch of initTopBar, so any type other than 9 to 12 shows the
     * score-query page.
     */
    private var pageType: Int = 8
    private var currentUrl: String = "https://cjcx.neea.edu.cn/html1/folder/2404/249-1.htm"

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun init() {
        // pageType must be read before initTopBar, which uses it to set currentUrl before
        // fetchMessages can fall back to it.
        pageType = intent.getIntExtra("paramsType", 8)
        initTopBar()
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.onPageFinishedListener = {
        }
        // Only ACTION_DOWN is acted on, so the matching ACTION_UP does not go back a second time;
        // returning true consumes the key, while false lets the activity handle it.
        webView.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack() // goBack()表示返回webView的上一页面
                    return@setOnKeyListener true
                }
            }
            false
        }
        fetchMessages()
    }

    private fun initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        // Each branch sets currentUrl as a side effect and yields its title as the branch's last
        // expression.
        val title = when (pageType) {
            9 -> {
                currentUrl = "https://zscx.neea.edu.cn/html1/folder/2205/1792-1.htm"
                "合格证明查询"
            }
            10 -> {
                currentUrl = "https://iam-corp.neea.edu.cn/login.html?client_id=prod_query_corp&amp;response_type=code&amp;redirect_uri=https%3A%2F%2Fwww.neea.edu.cn%2Fhtml1%2Ffolder%2F2205%2F1796-1.htm&amp;scope=basic&amp;state=8dee6afe17544b0637a05e623e6225555da6315da38cf7e3a1490504f040f16800062101b3d28044a67a8077bdaf7c31f73a5f58b7fd3eaa6289d6b96f0007c4"
                "合格证明验证"
            }
            11 -> {
                currentUrl = "https://www.jszg.edu.cn/"
                "教师资格认定"
            }
            12 -> {
                currentUrl = "https://ntce.neea.edu.cn/html1/folder/16013/15-1.htm"
                "报名系统"
            }
            else -> {
                currentUrl = "https://cjcx.neea.edu.cn/html1/folder/2404/249-1.htm"
                "成绩查询"
            }
        }
        topBar.setTitle(title)
    }

    /**
     * The top-bar button uses the same history-first rule as the back key; the screen closes only
     * when there is no earlier page.
     */
    override fun doOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    private fun fetchMessages() {
        showLoading("正在加载...")
        // The type filter is fixed, and RxLife.toMain delivers results on the main thread, so the
        // WebView calls in both callbacks run on the UI thread.
        RxHttp.postForm("api/teacherCertification/getTeacherCertificationMessageList")
                .add("userId", UserManager.instance.userId)
                .add("type", "考试服务")
                .asClass(MessageResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ messageResp: MessageResp ->
                    if (messageResp.code == 200) {
                        // A null list and an empty list both load the fallback address.
                        if (messageResp.data.isNullOrEmpty()) {
                            webView.loadUrl(currentUrl)
                        } else {
                            messageResp.data?.forEach {
                                // The entry's content is used as the address, and every matching
                                // entry triggers its own loadUrl call.
                                if (it.type == pageType) {
                                    webView.loadUrl(it.content)
                                }
                            }
                        }
                    } else {
                        webView.loadUrl(currentUrl)
                    }
                    // The loading dialog is hidden on both the success and the failure path, so it
                    // never stays on screen after a reply.
                    hideLoading()
                }, {
                    hideLoading()
                    webView.loadUrl(currentUrl)
                })
    }

    companion object {
        fun start(context: Context?, paramsType: Int) {
            // A null context makes start do nothing, so no screen opens.
            if (null == context) return
            if (UserManager.instance.isLogin()) {
                context.startActivity<WebActivity>("paramsType" to paramsType)
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }
    }
}
