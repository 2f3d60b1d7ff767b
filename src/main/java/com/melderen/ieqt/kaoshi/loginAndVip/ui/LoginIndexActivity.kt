/*
 * Runs the login entry screen, built around one-tap login with the device's own number. init
 * observes the quick-login manager's mobile LiveData, turning each prefetch result into loginState
 * and the number shown, then starts a prefetch. A click on the mobile button requests a token only
 * in state 1. A token leads to a signed check request, and a 200 reply registers with the returned
 * phone. Every failure path calls resetLoginState, which goes back to state 0 and prefetches
 * again.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.Observer
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.common.AppConstants
import com.melderen.ieqt.kaoshi.common.PasswordHasher
import com.melderen.ieqt.kaoshi.common.QuickLoginManager
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity
import com.melderen.ieqt.kaoshi.loginAndVip.model.MobileLoginCheckModel
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import kotlinx.android.synthetic.main.login_activity_login_index.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.util.HashMap
import java.util.UUID

class LoginIndexActivity : LoginBaseActivity() {

    /**
     * Prefetch state: 0 while a prefetch is pending, 1 after a successful one, 2 after a failed
     * one; only the observer in init moves it off 0.
     */
    private var loginState: Int = 0

    companion object Starter {
        @JvmStatic
        fun launch(context: Context?, isBuy: Boolean = false) {
            context?.startActivity<LoginIndexActivity>("isBuy" to isBuy)
        }
    }

    // 重置一键登录状态
    private fun resetLoginState() {
        // The state returns to 0 before the new prefetch, so the observer can move it to 1 or 2
        // again when that prefetch reports.
        loginState = 0
        SDKManager.releaseConnect(App.getContext())
        QuickLoginManager.getInstance().reset()
        QuickLoginManager.getInstance().prefetchMobileNumber()
    }

    // 调用接口v1/oneclick/check一键登录
    private fun requestOneClickCheck(token: String, accessToken: String) {
        // The nonce is a random UUID with its four dashes removed, so 32 hex characters, and the
        // timestamp is in milliseconds.
        var map = HashMap<String, String>()
        map["token"] = token
        map["accessToken"] = accessToken
        map["secretId"] = "YOUR_SECRET_ID"
        map["businessId"] = AppConstants.MobileBusinessId
        map["version"] = "v1"
        map["timestamp"] = System.currentTimeMillis().toString()
        map["nonce"] = UUID.randomUUID().toString().replace("-", "")

        val param = RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
        param.addAll(map)
        // The signature is computed over map after the form fields are added, so the signature
        // itself is not among the signed entries.
        param.add("signature", PasswordHasher.generateSignature("YOUR_SECRET_KEY", map))
        // The reply is parsed into MobileLoginCheckModel and observed on the main thread, bound to
        // this activity's lifecycle through RxLife.
        param.asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Only code 200 counts as success; the returned phone is passed as all three
                // leading arguments of doRegister with type "5".
                if (it.code == 200) {
                    val phone = it.data.phone
                    doRegister(phone, phone, phone, "5")
                } else {
                    hideLoading()
                    resetLoginState()
                    println("${it.code}, ${it.msg}")
                    showErrorTip(topBar, "登录失败，请重试")
                }
            },
                {
                    // A network or parse error takes the same recovery path as a rejected check.
                    hideLoading()
                    resetLoginState()
                    showErrorTip(topBar, "网络异常，请重试！")
                })

    }

    // 开始登录
    private fun startQuickLogin() {
        QuickLoginManager.getInstance().requestToken(object : QuickLoginTokenListener {
            // On success the auth page is closed and the connection released before the server
            // check, which then handles hiding the loading or resetting state.
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                QuickLoginManager.getInstance().closeAuthPage()
                SDKManager.releaseConnect(App.getContext())
                // 发起一键登录用户校验请求
                requestOneClickCheck(YDToken, accessCode)
            }

            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $YDToken, $msg")
                hideLoading()
                QuickLoginManager.getInstance().closeAuthPage()
                // An empty SDK message falls back to a generic failure text.
                showErrorTip(topBar, if (msg.isEmpty()) "登陆失败" else msg)
                resetLoginState()
            }

            // Cancelling leaves loginState unchanged, so the next click in state 1 requests a
            // token again without a new prefetch.
            override fun onCancelGetToken() {
                hideLoading()
                showErrorTip(topBar, "取消本机号码一键登录")
            }
        })
    }

    // 本机号码一键登录点击
    private fun onMobileLoginClick() {
        val agree = login_policy_agree.isSelected
        if (!agree) {
            showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        // Example: after a failed prefetch the state is 2, so a click shows the prefetch message
        // and resets to 0; the next click only asks the user to wait until the observer sets 1 or
        // 2.
        when (loginState) {
            0 -> {
                showErrorTip(topBar, "正在获取本机号码, 请稍后")
            }
            1 -> {
                showLoading("正在登录")
                startQuickLogin()
            }
            2 -> {
                showErrorTip(topBar, QuickLoginManager.getInstance().getPrefetchResult().msg.ifEmpty { "获取本机号码失败\n请检查移动数据是否开启" })
                resetLoginState()
            }
        }
    }


    private fun refreshMobileDisplay() {
        // The mobile button stays disabled until a prefetch result with a non-empty number exists.
        if (QuickLoginManager.getInstance().getPrefetchResult() == null || QuickLoginManager.getInstance().getPrefetchResult().mobile.isEmpty()) {
            login_mobile.isEnabled = false
            tvMobile.text = "正在获取本机号码..."
        } else {
            login_mobile.isEnabled = true
            tvMobile.text = QuickLoginManager.getInstance().getPrefetchResult().mobile
        }
    }

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        setupViews()

        val exitButton = topBar.addLeftTextButton("退出", R.id.top_bar_left_text)
        // 200ms 内的重复点击不处理
        exitButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: a click at 1150 ms after one at 1000 ms is 150 ms apart, so it is dropped
            // and the stored time stays 1000; a click at 1250 ms then passes.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(exitButton) > 200L || exitButton is Checkable) {
                ClickTimeUtil.setLastClickTime(exitButton, currentTimeMillis)
                finish()
            }
        }

        tvWelcome.text = "欢迎登录" + getString(com.melrivel.teacherexam.R.string.app_name)

        refreshMobileDisplay()

        // Registered before the prefetch below so that result reaches loginState; null values are
        // skipped.
        QuickLoginManager.getInstance().getMobileLiveData().observe(this, Observer {
            if (it == null) return@Observer
            loginState = if (it.isPrefetchResult) 1 else 2
            refreshMobileDisplay()
        })

        //优先加载一次快速登录
        QuickLoginManager.getInstance().prefetchMobileNumber()
    }

    override fun getLayoutId() = R.layout.login_activity_login_index

    override fun onLoginSuccess() {
        QuickLoginManager.getInstance().reset()
    }

    /**
     * FastClickGuard drops clicks it reports as too fast before any branch runs.
     */
    fun loginIndexBtnClick(v: View) {
        if (FastClickGuard.isFastClick()) return
        when (v) {
            login_mobile -> onMobileLoginClick()
            login_wechat -> startWechatLogin()
            login_huawei -> startHuaweiLogin()
            login_password -> {
                otherLoginLauncher.launch(Intent(mContext, LoginPasswordActivity::class.java).apply {
                    putExtra("isBuy", buyFlag)
                })
            }
            login_privacy_policy -> PrivacyActivity.start(mContext, 0)
            login_user_agreement -> PrivacyActivity.start(mContext, 1)
            login_policy -> {
                // Flips the flag onMobileLoginClick checks, then swaps the checkbox image to
                // match.
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                if (login_policy_agree.isSelected) {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }
        }

    }
}
