/*
 * Provides the shared sign-in flows for login screens: WeChat OAuth, Huawei account sign-in, and
 * the app's own register and login endpoints. Both third-party paths end in doRegister, with the
 * provider's open id as both username and password. A code 1 reply from register falls back to
 * doLogin with the same values. A code 200 reply from either endpoint saves the user, opens the
 * main screen (plus the VIP center when buyFlag is set) and finishes with RESULT_OK. Network
 * results arrive on the main thread and are bound to this activity's lifecycle through RxLife.
 * Subclasses must call setupViews during creation, before any Huawei sign-in, because it registers
 * both result launchers and reads buyFlag.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.common.AppConstants
import com.melderen.ieqt.kaoshi.common.PasswordHasher
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.common.WechatAuthHelper
import com.melderen.ieqt.kaoshi.activity.MainActivity
import com.melderen.ieqt.kaoshi.ad.AdConfig
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.loginAndVip.model.ApiModel
import com.melderen.ieqt.kaoshi.loginAndVip.wechatpay.WechatLoginModel
import com.melderen.ieqt.kaoshi.loginAndVip.wechatpay.WechatUserInfo
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.functions.Consumer
import com.melrivel.teacherexam.R
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {

    /**
     * Launches the interactive Huawei sign-in screen. It is assigned in setupViews and used only
     * when silent sign-in fails with an ApiException.
     */
    private lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Read from the isBuy intent extra in setupViews. When true, a successful login also opens the
     * VIP center after the main screen.
     */
    protected var buyFlag: Boolean = false
        private set

    /**
     * Registered in setupViews; a RESULT_OK from whatever it launches finishes this activity with
     * RESULT_OK too.
     */
    protected lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Hook called on a successful login or register reply, before the user is saved and before the
     * next screens are started.
     */
    protected abstract fun onLoginSuccess()
    /**
     * Looked up with findViewById on every access, so it only works once a layout containing a
     * topBar view has been set.
     */
    protected val topBar: QMUITopBarLayout get() = findViewById(com.melrivel.teacherexam.R.id.topBar)

    override fun isSwipeBackEnabled(): Boolean = true

    /**
     * First WeChat step: exchanges the authorization code from the WeChat client for an access
     * token and open id. The loading indicator shown here stays up until a failure handler or the
     * final register or login reply hides it.
     */
    private fun requestWechatAccessToken(code: String) {
        showLoading("正在登录")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            AppConstants.WeChatAppId,
            AppConstants.WeChatAppSecret,
            code
        )
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                Consumer<WechatLoginModel> { model ->
                    onWechatTokenResponse(this, model)
                },
                Consumer<Throwable> { throwable ->
                    onWechatTokenFailure(this, throwable)
                }
            )
    }

    /**
     * Chains straight into the user info request without hiding the loading indicator.
     */
    private fun onWechatTokenResponse(activity: LoginBaseActivity, model: WechatLoginModel) {
        activity.requestWechatUserInfo(model.openid, model.access_token)
    }

    private fun onWechatTokenFailure(activity: LoginBaseActivity, throwable: Throwable) {
        activity.hideLoading()
        activity.showErrorTip(activity.topBar, "登录失败，请重试")
    }

    /**
     * Second WeChat step: fetches the profile for the open id, whose nickname and open id feed
     * doRegister.
     */
    private fun requestWechatUserInfo(openId: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken,
            openId
        )
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                Consumer<WechatUserInfo> { info ->
                    onWechatUserInfoResponse(this, info)
                },
                Consumer<Throwable> { throwable ->
                    onWechatUserInfoFailure(this, throwable)
                }
            )
    }

    private fun onWechatUserInfoResponse(activity: LoginBaseActivity, info: WechatUserInfo) {
        // A non-empty errcode means the profile reply carries an error rather than user data.
        if (!info.errcode.isNullOrEmpty()) {
            activity.hideLoading()
            activity.showErrorTip(activity.topBar, "登录失败，请重试")
        } else {
            // The open id serves as both username and password, so every sign-in by the same
            // WeChat user produces the same hash; "2" is the loginType value sent for this path.
            activity.doRegister(info.nickname, info.openid, info.openid, "2")
        }
    }

    private fun onWechatUserInfoFailure(activity: LoginBaseActivity, throwable: Throwable) {
        activity.hideLoading()
        activity.showErrorTip(activity.topBar, "登录失败，请重试")
    }

    private fun onHuaweiSilentSignInSuccess(activity: LoginBaseActivity, authAccount: AuthAccount) {
        activity.loginWithHuaweiAccount(authAccount)
    }

    /**
     * Silent sign-in can fail when no reusable authorization exists. An ApiException falls back to
     * the full-screen interactive sign-in, whose result arrives in onHuaweiSignInResult. Any other
     * exception only shows an error tip.
     */
    private fun onHuaweiSilentSignInFailure(
        authService: AccountAuthService,
        activity: LoginBaseActivity,
        throwable: Exception
    ) {
        if (throwable is ApiException) {
            val intent = authService.getSignInIntent()
            intent.putExtra("intent.extra.isfullscreen", true)
            activity.huaweiLoginLauncher.launch(intent)
        } else {
            activity.showErrorTip(activity.topBar, "华为账号登录失败")
        }
    }

    /**
     * Same pattern as WeChat: the Huawei open id is both username and password, with loginType
     * "4".
     */
    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoading("正在登录")
        doRegister(authAccount.getDisplayName(), authAccount.getOpenId(), authAccount.getOpenId(), "4")
    }

    /**
     * A result without data, such as a dismissed sign-in screen, returns without any message. A
     * failed task shows the description that AppConstants gives for its status code.
     */
    private fun onHuaweiSignInResult(activity: LoginBaseActivity, result: ActivityResult) {
        val data = result.data ?: return
        val task = AccountAuthManager.parseAuthResultFromIntent(data)
        if (task.isSuccessful) {
            val authAccount = task.result
            activity.loginWithHuaweiAccount(authAccount)
        } else {
            val exception = task.exception as ApiException
            activity.showErrorTip(
                activity.topBar,
                "华为账号登录失败\n" + AppConstants.getErrorDescription(exception.statusCode)
            )
        }
    }

    private fun onOtherLoginResult(activity: LoginBaseActivity, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Loading is hidden first on every reply. Code 200 stores the returned user with its password
     * set to the hash that was sent, so the stored value matches what the server received.
     */
    private fun onLoginResponse(activity: LoginBaseActivity, pwdHash: String, model: ApiModel) {
        activity.hideLoading()
        if (model.code == 200) {
            activity.onLoginSuccess()
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show()
            val user = model.obj
            user.password = pwdHash
            UserManager.getInstance().saveUser(user)
            MainActivity.start(activity.mContext)
            if (activity.buyFlag) VipCenterActivity.start(activity.mContext)
            activity.setResult(RESULT_OK)
            activity.finish()
        } else {
            // Falls back to a generic network message when the server gives no msg.
            if (TextUtils.isEmpty(model.msg)) {
                activity.showErrorTip(activity.topBar, "网络异常，请重试！")
            } else {
                activity.showErrorTip(activity.topBar, model.msg)
            }
        }
    }

    private fun onLoginFailure(activity: LoginBaseActivity, throwable: Throwable) {
        activity.hideLoading()
        activity.showErrorTip(activity.topBar, "登录失败")
    }

    /**
     * Hashes the password with PasswordHasher before sending, so callers pass the raw password.
     * The code 1 register path relies on this by passing the raw value again, which yields the
     * same hash the register request sent. This method shows no loading indicator itself.
     */
    protected fun doLogin(name: String, password: String, loginType: String) {
        val hash = PasswordHasher.hash(password)
        val request = RxHttp.postForm("api/doLoginOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", name)
        request.add("pwd", hash)
        request.add("loginType", loginType)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.getContext().getPackageName())
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                Consumer<ApiModel> { model ->
                    onLoginResponse(this, hash, model)
                },
                Consumer<Throwable> { throwable ->
                    onLoginFailure(this, throwable)
                }
            )
    }

    /**
     * Receives the raw username, password and loginType only so the code 1 branch can retry as a
     * login.
     */
    private fun onRegisterResponse(
        activity: LoginBaseActivity,
        pwdHash: String,
        username: String,
        password: String,
        loginType: String,
        model: ApiModel
    ) {
        // Unlike onLoginResponse, loading is hidden per branch, so it stays visible across the
        // code 1 fallback into doLogin, whose reply hides it. For example, a returning WeChat user
        // gets code 1 here, and doLogin(openid, openid, "2") runs.
        if (model.code == 200) {
            activity.hideLoading()
            activity.onLoginSuccess()
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show()
            val user = model.obj
            user.password = pwdHash
            UserManager.getInstance().saveUser(user)
            MainActivity.start(activity.mContext)
            if (activity.buyFlag) VipCenterActivity.start(activity.mContext)
            activity.setResult(RESULT_OK)
            activity.finish()
        } else if (model.code == 1) {
            // Account already registered: log in with the same credentials
            activity.doLogin(username, password, loginType)
        } else {
            activity.hideLoading()
            if (TextUtils.isEmpty(model.msg)) {
                activity.showErrorTip(activity.topBar, "网络异常，请重试！")
            } else {
                activity.showErrorTip(activity.topBar, model.msg)
            }
        }
    }

    private fun onRegisterFailure(activity: LoginBaseActivity, throwable: Throwable) {
        activity.hideLoading()
        activity.showErrorTip(activity.topBar, "网络异常，请重试！")
    }

    /**
     * Sends nickName in addition to the login fields. The third-party paths call this first rather
     * than doLogin, so a new account is created on first sign-in.
     */
    protected fun doRegister(nickName: String, username: String, password: String, loginType: String) {
        val hash = PasswordHasher.hash(password)
        val request = RxHttp.postForm("api/doRegisterOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", username)
        request.add("pwd", hash)
        request.add("loginType", loginType)
        request.add("nickName", nickName)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.getContext().getPackageName())
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                Consumer<ApiModel> { model ->
                    onRegisterResponse(this, hash, username, password, loginType, model)
                },
                Consumer<Throwable> { throwable ->
                    onRegisterFailure(this, throwable)
                }
            )
    }

    /**
     * Both third-party entry points refuse to start until the policy agreement view is selected.
     */
    protected fun startWechatLogin() {
        val agreeBox = findViewById<ImageView>(com.melrivel.teacherexam.R.id.login_policy_agree)
        if (!agreeBox.isSelected) {
            showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
        } else {
            // The helper is initialised with the WeChat app id on every attempt before login is
            // requested. Only onSuccess continues the flow, passing its code to
            // requestWechatAccessToken.
            WechatAuthHelper.init(this, AppConstants.WeChatAppId)
            WechatAuthHelper.getInstance().login(object : WechatAuthHelper.Callback {
                override fun onFailure() {
                    showErrorTip(topBar, "登录失败")
                }

                override fun onCancel() {
                    showErrorTip(topBar, "用户取消")
                }

                override fun onSuccess(code: String) {
                    requestWechatAccessToken(code)
                }
            })
        }
    }

    protected fun startHuaweiLogin() {
        val agreeBox = findViewById<ImageView>(com.melrivel.teacherexam.R.id.login_policy_agree)
        if (!agreeBox.isSelected) {
            showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
        } else {
            // Uses the default auth parameters. silentSignIn tries to reuse an existing
            // authorization without showing UI, and its listeners route to the success handler or
            // the fallback handler.
            val params = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
            val authService = AccountAuthManager.getService(this, params)
            val task = authService.silentSignIn()
            task.addOnSuccessListener(com.huawei.hmf.tasks.OnSuccessListener<AuthAccount> { account ->
                onHuaweiSilentSignInSuccess(this, account)
            })
            task.addOnFailureListener { exception ->
                onHuaweiSilentSignInFailure(authService, this, exception)
            }
        }
    }

    /**
     * Must run during creation, because registerForActivityResult may only be called before the
     * activity is started and both lateinit launchers are assigned here.
     */
    protected fun setupViews() {
        val backButton = topBar.addLeftBackImageButton()
        // The back button closes the activity, ignoring taps that come within 200 ms of the
        // previously recorded one.
        backButton.setOnClickListener(ThrottledClickListener(
            backButton,
            200L,
            this
        ))
        topBar.setBackgroundAlpha(0)
        // Keeps the current false default when the extra is absent.
        buyFlag = getIntent().getBooleanExtra("isBuy", buyFlag)
        val huaweiLoginBtn = findViewById<View>(com.melrivel.teacherexam.R.id.login_huawei)
        // Huawei login is offered only when AdConfig enables it and the device is identified as a
        // Huawei device.
        huaweiLoginBtn.visibility = if (AdConfig.isHuaweiEnabled() && com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
        huaweiLoginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onHuaweiSignInResult(this, result)
        }
        val wechatAppId = AppConstants.WeChatAppId
        // An empty app id hides the WeChat button; otherwise the app is registered with the WeChat
        // SDK under that id.
        if (wechatAppId.isEmpty()) {
            val wechatLoginBtn = findViewById<View>(com.melrivel.teacherexam.R.id.login_wechat)
            wechatLoginBtn.setVisibility(View.GONE)
        } else {
            WXAPIFactory.createWXAPI(this, wechatAppId, false).registerApp(wechatAppId)
        }
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onOtherLoginResult(this, result)
        }
        otherLoginLauncher = launcher
    }
}
