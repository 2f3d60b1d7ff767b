/*
 * Shows a poster built from an information detail's title and HTML body, with an app promotion
 * line, and lets the user share it or save it as an image. The screen is opened through start,
 * which puts the model into the intent, and init reads it back. If the body is empty, the screen
 * closes; otherwise the HTML is cleaned on an IO coroutine and loaded into the WebView on the UI
 * thread. The share and download buttons first ask for storage permission, then shareImage draws
 * viewContent into a bitmap in the background, saves it, and either shares the file or shows a
 * tip.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.doris.media.picker.utils.permission.PermissionUtils
import com.melrivel.teacherexam.R
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.entity.InformationDetailModel
import com.melderen.ieqt.kaoshi.util.ImageUtils
import com.melderen.ieqt.kaoshi.util.ShareUtils
import com.melderen.ieqt.kaoshi.util.click.lastClickTime
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import kotlinx.android.synthetic.main.activity_poster.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

class PosterActivity : AdActivity() {
    private var detailModel: InformationDetailModel? = null

    companion object {
        /**
         * The extra key "params_model" must match the key init reads; the model travels as a
         * Serializable extra.
         */
        fun start(context: Context, model: InformationDetailModel) {
            context.startActivity<PosterActivity>(
                "params_model" to model
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_poster
    }

    override fun init() {
        detailModel = intent.getSerializableExtra("params_model") as InformationDetailModel
        // A null or empty childText closes the screen before any view is filled, which is why the
        // later !! on childText cannot meet null.
        if (TextUtils.isEmpty(detailModel?.childText)) {
            Toast.makeText(this, "无可分享的内容", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        tvTitle.text = detailModel?.title
        val tips = "下载“" + getText(R.string.app_name) + "”，获得更多岗位信息"
        tvAppTips.text = tips

        setWebViewContent(detailModel?.childText!!)

        bindClickListeners()
    }

    private fun setWebViewContent(content: String) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "未获取到详情内容", Toast.LENGTH_SHORT).show()
            return
        }
        // Parsing and rewriting run on the IO dispatcher; the WebView is only touched later
        // through post.
        lifecycleScope.launch(Dispatchers.IO) {
            // The wrapper forces 10px text with !important on every element, so inline sizes in
            // the content cannot change the poster's text size.
            val contentText: String =
                "<html><head><style>        * {            font-size: 10px !important;line-height:normal;        }        body {            font-size: 10px;line-height:normal;        }    </style></head><body><div style='font-size: 10px'>$content</div></body></html>"
            Log.d("setWebViewContent", "setWebViewContent: $contentText")
            val doc: Document = Jsoup.parse(contentText)
            //去除图片原有style，设置图片宽度100%
            val images: Elements? = doc.getElementsByTag("img")
            images?.let {
                for (element in it) {
                    // The inline style is removed first so the width 100% and height auto
                    // attributes take effect; a 1200px-wide image then shrinks to the WebView's
                    // width.
                    if (element.hasAttr("style")) {
                        element.removeAttr("style")
                    }
                    element.attr("width", "100%").attr("height", "auto")
                }
            }
            // 去除链接跳转
            val aLinks = doc.getElementsByTag("a")
            aLinks?.let {
                for (aLink in it) {
                    // Removing href keeps the link text visible but leaves nothing to navigate to.
                    if (aLink.hasAttr("href")) {
                        aLink.removeAttr("href")
                    }
                }
            }
            // doc.html() serializes the whole changed document, including the head style block.
            val htmlText: String = doc.html() // 替换原文章内容

            // 设置webview
            wvContent.post {
                wvContent.settings.javaScriptEnabled = true
                wvContent.webViewClient = object : WebViewClient() {
                    // After the page loads, the script appends one more 10px rule; it only runs
                    // because JavaScript is enabled above.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        wvContent.evaluateJavascript(
                            "(function() {" +
                                    "   var style = document.createElement('style');" +
                                    "   style.innerHTML = '* { font-size: 10px }';" +
                                    "   document.head.appendChild(style);" +
                                    " })();", null
                        )
                    }
                }
                // The HTML is Base64-encoded and passed with the "base64" encoding, so characters
                // such as # or % are not read as URL syntax; UTF-8 bytes from toByteArray match
                // the declared charset.
                wvContent.loadData(
                    Base64.encodeToString(
                        htmlText.toByteArray(), Base64.DEFAULT
                    ),
                    "text/html; charset=utf-8", "base64"
                )
            }
        }
    }

    /**
     * @param isShare 是否是分享，true分享，false下载，默认分享。
     */
    private fun shareImage(isShare: Boolean = true) {
        // Each branch below hides the loading indicator on the main thread.
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            var bitmap = ImageUtils.viewToBitmap(viewContent)
            if (bitmap != null) {
                // The returned path of the saved file is what gets shared.
                val path = ImageUtils.saveBitmap(this@PosterActivity, bitmap)
                withContext(Dispatchers.Main) {
                    hideLoading()
                    if (isShare) {
                        ShareUtils.shareImage(this@PosterActivity, path)
                    } else {
                        // 保存完成，提示
                        showNormalTip(viewContent, "已保存至本地")
                    }
                    // 回收图片
                    bitmap?.recycle()
                    bitmap = null
                }
            } else {
                withContext(Dispatchers.Main) {
                    hideLoading()
                    // The error text depends on the mode: a share failure or a save failure.
                    showErrorTip(viewContent, if (isShare) "分享失败" else "保存失败")
                }
            }
        }
    }

    private fun bindClickListeners() {
        // 200毫秒内的重复点击不处理
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 200L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                finish()
            }
        }

        ivShare.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 200L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                // shareImage runs only from onGranted; no other callback is overridden here, so a
                // denial does nothing in this class.
                PermissionUtils.requestExternalStorage(this, "用于分享保存的海报图片",
                    object : PermissionUtils.PermissionCallback {
                        override fun onGranted() {
                            shareImage()
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        }

        ivDownloadPoster.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 200L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                PermissionUtils.requestExternalStorage(this, "用于保存海报图片",
                    object : PermissionUtils.PermissionCallback {
                        override fun onGranted() {
                            // Passing false makes shareImage save the poster and show "已保存至本地"
                            // instead of sharing it.
                            shareImage(false)
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        }
    }

}
