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
import com.melderen.ieqt.kaoshi.common.UserManager
import com.melderen.ieqt.kaoshi.common.WechatAuthHelper
import com.melderen.ieqt.kaoshi.activity.MainActivity
import com.melderen.ieqt.kaoshi.ad.AdConfig
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.loginAndVip.model.ApiModel
import com.melderen.ieqt.kaoshi.loginAndVip.wechatpay.WechatLoginModel
import com.melderen.ieqt.kaoshi.loginAndVip.wechatpay.WechatUserInfo
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.f_2
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import f.a.a.c.g_2
import org.litepal.R
import rxhttp.wrapper.param.s

@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {

    private lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>

    protected var buyFlag: Boolean = false
        private set

    protected lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>

    protected abstract fun onLoginSuccess()
    protected abstract val topBar: QMUITopBarLayout

    override fun isSwipeBackEnabled(): Boolean = true

    private fun requestWechatAccessToken(code: String) {
        showLoading("正在登录")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            AppConstants.WeChatAppId,
            AppConstants.WeChatAppSecret,
            code
        )
        s.p(url)
            .c(WechatLoginModel::class.java)
            .v(f_2.c(this))
            .b(
                g_2<WechatLoginModel> { model ->
                    onWechatTokenResponse(this, model)
                },
                g_2<Throwable> { throwable ->
                    onWechatTokenFailure(this, throwable)
                }
            )
    }

    private fun onWechatTokenResponse(activity: LoginBaseActivity, model: WechatLoginModel) {
        activity.requestWechatUserInfo(model.openid, model.access_token)
    }

    private fun onWechatTokenFailure(activity: LoginBaseActivity, throwable: Throwable) {
        activity.hideLoading()
        activity.showErrorTip(activity.topBar, "登录失败，请重试")
    }

    private fun requestWechatUserInfo(openId: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken,
            openId
        )
        s.p(url)
            .c(WechatUserInfo::class.java)
            .v(f_2.c(this))
            .b(
                g_2<WechatUserInfo> { info ->
                    onWechatUserInfoResponse(this, info)
                },
                g_2<Throwable> { throwable ->
                    onWechatUserInfoFailure(this, throwable)
                }
            )
    }

    private fun onWechatUserInfoResponse(activity: LoginBaseActivity, info: WechatUserInfo) {
        if (!info.errcode.isNullOrEmpty()) {
            activity.hideLoading()
            activity.showErrorTip(activity.topBar, "登录失败，请重试")
        } else {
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

    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoading("正在登录")
        doRegister(authAccount.getDisplayName(), authAccount.getOpenId(), authAccount.getOpenId(), "4")
    }

    private fun onHuaweiSignInResult(activity: LoginBaseActivity, result: ActivityResult) {
        val data = result.data ?: return
        val task = AccountAuthManager.parseAuthResultFromIntent(data)
        if (task.g()) {
            val authAccount = task.e() as AuthAccount
            activity.loginWithHuaweiAccount(authAccount)
        } else {
            val exception = task.d() as ApiException
            activity.showErrorTip(
                activity.topBar,
                "华为账号登录失败\n" + AppConstants.getErrorDescription(exception.statusCode)
            )
        }
    }

    private fun onOtherLoginResult(activity: LoginBaseActivity, result: ActivityResult) {
        if (result.resultCode == -1) {
            activity.setResult(-1)
            activity.finish()
        }
    }

    private fun onLoginResponse(activity: LoginBaseActivity, pwdHash: String, model: ApiModel) {
        activity.hideLoading()
        if (model.code == 200) {
            activity.onLoginSuccess()
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show()
            val user = model.obj
            user.password = pwdHash
            UserManager.getInstance().saveUser(user)
            MainActivity.start(activity.mContext)
            activity.setResult(RESULT_OK)
            activity.finish()
        } else {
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

    protected fun doLogin(name: String, password: String, loginType: String) {
        val hash = PasswordHasher.hash(password)
        val request = s.u("api/doLoginOnNew")
        request.z("appid", "YOUR_APP_ID")
        request.z("username", name)
        request.z("pwd", hash)
        request.z("loginType", loginType)
        request.z("appname", getString(R.string.app_name))
        request.z("packageName", App.getContext().getPackageName())
        request.c(ApiModel::class.java)
            .v(f_2.c(this))
            .b(
                g_2<ApiModel> { model ->
                    onLoginResponse(this, hash, model)
                },
                g_2<Throwable> { throwable ->
                    onLoginFailure(this, throwable)
                }
            )
    }

    private fun onRegisterResponse(
        activity: LoginBaseActivity,
        pwdHash: String,
        username: String,
        password: String,
        loginType: String,
        model: ApiModel
    ) {
        if (model.code == 200) {
            activity.hideLoading()
            activity.onLoginSuccess()
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show()
            val user = model.obj
            user.password = pwdHash
            UserManager.getInstance().saveUser(user)
            MainActivity.start(activity.mContext)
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

    protected fun doRegister(nickName: String, username: String, password: String, loginType: String) {
        val hash = PasswordHasher.hash(password)
        val request = s.u("api/doRegisterOnNew")
        request.z("appid", "YOUR_APP_ID")
        request.z("username", username)
        request.z("pwd", hash)
        request.z("loginType", loginType)
        request.z("nickName", nickName)
        request.z("appname", getString(R.string.app_name))
        request.z("packageName", App.getContext().getPackageName())
        request.c(ApiModel::class.java)
            .v(f_2.c(this))
            .b(
                g_2<ApiModel> { model ->
                    onRegisterResponse(this, hash, username, password, loginType, model)
                },
                g_2<Throwable> { throwable ->
                    onRegisterFailure(this, throwable)
                }
            )
    }

    protected fun startWechatLogin() {
        val agreeBox = findViewById<ImageView>(com.melrivel.teacherexam.R.id.login_policy_agree)
        if (!agreeBox.isSelected) {
            showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
        } else {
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
            val params = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
            val authService = AccountAuthManager.getService(this, params)
            val task = authService.silentSignIn()
            task.c(d.c.b.a.e_2<AuthAccount> { account ->
                onHuaweiSilentSignInSuccess(this, account)
            })
            task.b { exception ->
                onHuaweiSilentSignInFailure(authService, this, exception)
            }
        }
    }

    protected fun setupViews() {
        val backButton = topBar.j()
        backButton.setOnClickListener(ThrottledClickListener(
            backButton,
            200L,
            this
        ))
        topBar.e(0)
        buyFlag = getIntent().getBooleanExtra("isBuy", buyFlag)
        val huaweiLoginBtn = findViewById<View>(com.melrivel.teacherexam.R.id.login_huawei)
        huaweiLoginBtn.visibility = if (AdConfig.isHuaweiEnabled() && com.qmuiteam.qmui.util.d_2.g()) View.VISIBLE else View.GONE
        huaweiLoginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onHuaweiSignInResult(this, result)
        }
        val wechatAppId = AppConstants.WeChatAppId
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
