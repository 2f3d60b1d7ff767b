/*
 * Shows one of several policy or agreement pages in a WebView, chosen by the integer type extra
 * passed to start. Types 0 and 3 ask the server for a page URL and fall back to a bundled asset on
 * any failure, while the other types load bundled assets directly. After a page finishes loading,
 * injectPageInfo pushes device, app and channel details into it through JavaScript calls, except
 * for a type-0 page served from the server. Back presses and the back key step through the WebView
 * history before leaving.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.ad.AdPreferences
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.loginAndVip.model.ChannelIdConfig
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 隐私政策页面
 */
class PrivacyActivity : BaseActivity() {

    /**
     * Type extra read in init; it picks the title, where the page comes from and whether page info
     * is injected.
     */
    private var pageType = 0

    /**
     * Set only when loadPolicy falls back to a bundled asset; for type 0 it is the only trigger
     * for injecting page info.
     */
    private var loadFailed = false

    companion object Launcher {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context makes start a no-op instead of failing.
            context ?: return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            doOnBackPressed()
        }
        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // Runs for every finished page, including pages reached through links. Type 0 injects only
        // into the local fallback page, because loadFailed stays false when the server page
        // loaded; every other type, 3 included, always injects.
        webView.onPageFinishedListener = {
            when (pageType) {
                0 -> {
                    if (loadFailed)
                        injectPageInfo()
                }
                else -> injectPageInfo()
            }
        }
        // Consumes only the back key-down while there is history, so other keys and the key-up
        // still get default handling.
        webView.setOnKeyListener { _, keyCode, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack()
                true
            } else false
        }
        // Any unlisted type, 1 included, falls through to the user agreement asset.
        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicy()
            }
            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            3 -> {
                topBar.setTitle("第三方信息共享清单")
                loadPolicy()
            }
            4 -> {
                topBar.setTitle("用户资料信息")
                webView.loadUrl("file:///android_asset/policy_user_info.html")
            }
            5 -> {
                topBar.setTitle("用户身份信息")
                webView.loadUrl("file:///android_asset/policy_user_id_card_info.html")
            }
            6 -> {
                topBar.setTitle("用户服务内容信息")
                webView.loadUrl("file:///android_asset/policy_user_service_info.html")
            }
            7 -> {
                topBar.setTitle("设备信息")
                webView.loadUrl("file:///android_asset/policy_user_device_info.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    private fun loadPolicy() {
        showLoading("加载中...")
        // Type 3 requests the third-party SDK list; type 0 requests the privacy policy.
        val url = if (pageType == 3) {
            "api/getPrivateSdkInfo"
        } else {
            "api/getPolicyInfo"
        }
        // RxLife.toMain delivers the result on the main thread, bound to this activity's
        // lifecycle, so the callbacks can touch the WebView.
        RxHttp.postForm(url)
            .add("umengid", "com.melrivel.teacherexam")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(PolicyInfoParser())
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                println("onNext: $it")
                // A 200 code loads the server page and leaves loadFailed false, so a type-0 server
                // page gets no injected info.
                if (it.code == 200) {
                    webView.loadUrl(App.baseUrl() + it.obj.pageUrl)
                } else {
                    // Any other code is handled like a request error: the same flag and the same
                    // per-type fallback asset.
                    loadFailed = true
                    if (pageType == 3) {
                        webView.loadUrl("file:///android_asset/policy_sdk_list.html")
                    } else {
                        webView.loadUrl("file:///android_asset/privacy_policy.html")
                    }
                }
            }, {
                // The loading dialog is hidden on both paths so it never stays over the page.
                hideLoading()
                loadFailed = true
                it.printStackTrace()
                println("onError: $Unit")
                if (pageType == 3) {
                    webView.loadUrl("file:///android_asset/policy_sdk_list.html")
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            })
    }

    /**
     * Also used by the top bar button: go back through WebView history first, and leave the
     * activity only when none remains.
     */
    override fun doOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else super.doOnBackPressed()
    }

    /**
     * Each call invokes a function that the loaded page is expected to define; the empty callbacks
     * ignore the results.
     */
    private fun injectPageInfo() {
        val sysVer = Build.VERSION.RELEASE
        webView.evaluateJavascript(("setOSVersion('${sysVer}')")) {
        }
        webView.evaluateJavascript(("setAppVersion('3.1.7')")) {
        }
        val sysModel = Build.MODEL
        webView.evaluateJavascript(("setPhoneModel('$sysModel')")) {
        }
        val manufacturer = Build.BRAND
        webView.evaluateJavascript(("setPhoneBrand('$manufacturer')")) {
        }
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        webView.evaluateJavascript(("setSDKVersion('${sdkVersion}')")) {
        }
        val company = getString(R.string.companyname)
        webView.evaluateJavascript(("setCompany('${company}')")) {
        }
        val appName = getString(R.string.app_name)
        webView.evaluateJavascript(("textModify('${appName}')")) {
        }
        webView.evaluateJavascript(("setVipContent('资料下载，真题下载，不限刷题，招考公告，无广告打扰')")) {
        }
        // The notice about turning off personalised ads is sent only when this ad preference is
        // on.
        val addFunction = AdPreferences.opNoticeState()
        if (addFunction) {
            webView.evaluateJavascript(
                ("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】" +
                        "进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再" +
                        "向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')")
            ) {
            }
        }
        // The contact line is added only for builds whose channel string resource equals xiaomi.
        if ("xiaomi" == getString(R.string.channel)) {
            webView.evaluateJavascript(
                ("setQQ('或者添加QQ：100000001与我们取得联系。')")
            ) {
            }
        }
    }
}
