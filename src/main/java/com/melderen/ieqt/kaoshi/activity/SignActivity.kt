/*
 * Shows a sign-up screen with a three-column grid of fixed topic tabs above a web view that
 * renders the HTML article for the selected tab. init wires the back button, builds the grid and
 * sends one form request for the message list. Once a non-empty list arrives, refreshContent maps
 * the selected tab's label to a message by typeName and passes its content to setWebViewContent.
 * That method cleans the HTML with Jsoup on a background coroutine and then loads it into the web
 * view on the main thread.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrivel.teacherexam.R
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.SignTypeAdapter
import com.melderen.ieqt.kaoshi.entity.GridSpaceItemDecoration
import com.melderen.ieqt.kaoshi.entity.MessageModel
import com.melderen.ieqt.kaoshi.entity.MessageResp
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.util.ext.onClick
import com.melderen.ieqt.kaoshi.view.ProgressWebView
import org.jsoup.Jsoup
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class SignActivity : AdActivity() {

    private lateinit var typeAdapter: SignTypeAdapter

    private var messages = arrayListOf<MessageModel>()

    /**
     * Index into the tab labels, not into messages; 0 means the first tab's article is shown right
     * after loading.
     */
    private var selectedPosition = 0

    private var selectedMessage: MessageModel? = null

    override fun init() {
        (getCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("报名")

        (getCachedView(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton().onClick(200L) {
            finish()
        }

        (getCachedView(R.id.wvNews) as ProgressWebView).updateProgress(0)

        initTypeList()

        requestMessageList()
    }

    private fun initTypeList() {
        (getCachedView(R.id.rvSignType) as RecyclerView).layoutManager = GridLayoutManager(mContext, 3)
        typeAdapter = SignTypeAdapter()
        (getCachedView(R.id.rvSignType) as RecyclerView).adapter = typeAdapter
        // These labels are compared with each message's typeName in refreshContent, so they must
        // match the server's type names exactly.
        typeAdapter.setList(listOf("报名流程", "考试介绍", "日程安排"))
        (getCachedView(R.id.rvSignType) as RecyclerView).addItemDecoration(
            GridSpaceItemDecoration(
                3,
                0,
                30,
            ),
        )

        typeAdapter.setOnItemClickListener { _, _, position ->
            if (messages.isEmpty()) {
                showNormalTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "正在获取数据，请稍等")
                return@setOnItemClickListener
            }
            // Content reloads only when checkPosition returns true for this position.
            if (typeAdapter.checkPosition(position)) {
                selectedPosition = position
                refreshContent()
            }
        }
    }

    private fun requestMessageList() {
        showLoading("正在加载...")
        // Requests the 报名-type messages for the current user; RxLife.toMain delivers the callbacks
        // on the main thread and ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/teacherCertification/getTeacherCertificationMessageList")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", "报名")
            .asClass(MessageResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // A code of 200 with a non-empty list is the only success path. A non-200 code and
                // an empty list show the same 01 tip, and a failed request shows 02.
                if (it.code == 200) {
                    if (!it.data.isNullOrEmpty()) {
                        this.messages = it.data ?: arrayListOf()
                        refreshContent()
                    } else {
                        showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "未获取到数据01")
                    }
                } else {
                    showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "未获取到数据01")
                }
                hideLoading()
            }) {
                hideLoading()
                showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "未获取到数据02")
            }
    }


    private fun refreshContent() {
        // Keeps the last message whose typeName equals the selected label, falling back to index 0
        // when none matches; e.g. typeNames [考试介绍, 报名流程] with tab 0 (报名流程) give selected = 1.
        var selected = 0
        for (i in messages.indices) {
            if (TextUtils.equals(messages[i].typeName, typeAdapter.getItem(selectedPosition))) {
                selected = i
            }
        }
        selectedMessage = messages[selected]
        // A null content becomes an empty string, which shows a toast instead of loading anything.
        setWebViewContent(selectedMessage?.content ?: "")
    }

    private fun setWebViewContent(content: String) {
        if (TextUtils.isEmpty(content)) {
            val toast = Toast.makeText(this, "未获取到详情内容", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            // Content that mentions iframe anywhere is replaced entirely by a notice pointing to
            // the attachment.
            val rawContent = if (content.contains("iframe")) {
                "<div>具体公告内容请查看附件</div>"
            } else {
                content
            }

            // Parsing runs off the main thread, and the result is posted to a view so that
            // loadData runs on the UI thread.
            this.lifecycleScope.launch(Dispatchers.Default) {
                val doc = Jsoup.parse(rawContent)
                val elements = doc.getElementsByTag("img")
                elements?.forEach {
                    if (it.hasAttr("style")) {
                        it.removeAttr("style")
                    }
                    // Dropping inline styles and forcing full width scales each image to the web
                    // view's width.
                    it.attr("width", "100%").attr("height", "auto")
                }

                //移除a
                val aElements = doc.getElementsByTag("a")
                aElements?.forEach {
                    if (it.hasAttr("href")) {
                        it.removeAttr("href")
                    }
                }

                // The HTML is Base64-encoded for loadData so characters such as # and % in the
                // markup are not read as URL syntax.
                val html = doc.html()
                (getCachedView(R.id.topBar) as QMUITopBarLayout).post {
                    (getCachedView(R.id.wvNews) as ProgressWebView).loadData(
                        Base64.encodeToString(html.toByteArray(), Base64.DEFAULT),
                        "text/html; charset=utf-8", "base64"
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.melrivel.teacherexam.R.layout.activity_sign
    }

    companion object {
        /**
         * Opens this screen only for a logged-in user and sends anyone else to the login screen.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<SignActivity>()
            } else
                LoginIndexActivity.launch(context, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // WebView requires this call before any WebView is created, so it comes ahead of
        // super.onCreate; it lets the web view draw the whole document rather than only its
        // visible part.
        WebView.enableSlowWholeDocumentDraw()
        super.onCreate(savedInstanceState)
    }


    // 缓存已查找过的视图
    var viewCache = mutableMapOf<Int, View>()
    /**
     * Only non-null results are stored, so an id that finds no view is looked up again on every
     * call.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View?>(id)?.also {
                viewCache[id] = it
            }
        }
        return view
    }
}
