/*
 * Runs the account-and-password login screen. submitLogin checks the account, the password and the
 * agreement flag in that order, stopping at the first failure with a tip. Only when all pass does
 * it show loading and call doLogin with type "1". The other buttons open the privacy pages, start
 * registration with buyFlag, hand off to third-party login, toggle password visibility or flip the
 * agreement flag.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.login_activity_login_password.*

class LoginPasswordActivity : LoginBaseActivity() {


    override fun getLayoutId() = R.layout.login_activity_login_password

    override fun onLoginSuccess() {

    }

    // Example: with both fields empty only the account tip appears, since each check returns
    // before the next.
    private fun submitLogin() {
        val account = login_account.text.toString()
        if (account.isEmpty()) {
            showErrorTip(topBar, "请输入账号")
            return
        }
        val password = login_password.text.toString()
        if (password.isEmpty()) {
            showErrorTip(topBar, "请输入密码")
            return
        }
        // This is the isSelected state flipped by the login_policy branch below.
        val agree = login_policy_agree.isSelected
        if (!agree) {
            showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        showLoading("正在登录")
        doLogin(account, password, "1")
    }

    fun loginPasswordBtnClick(v: View) {
        if (FastClickGuard.isFastClick()) return
        when (v) {
            login_huawei -> {
                startHuaweiLogin()
            }
            login_privacy_policy -> PrivacyActivity.start(mContext, 0)
            login_user_agreement -> PrivacyActivity.start(mContext, 1)
            login -> submitLogin()
            login_turn_register -> {
                // The register screen receives the current buyFlag as its "isBuy" extra.
                otherLoginLauncher.launch(Intent(mContext, RegisterActivity::class.java).apply {
                    putExtra("isBuy", buyFlag)
                })
            }
            login_wechat -> {
                startWechatLogin()
            }

            // Selected means visible: HideReturnsTransformationMethod shows plain text,
            // PasswordTransformationMethod masks it again.
            login_password_op -> {
                login_password_op.isSelected = !login_password_op.isSelected
                if (login_password_op.isSelected) {
                    login_password_op.setImageResource(R.mipmap.login_password_show)
                    login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op.setImageResource(R.mipmap.login_password_hide)
                    login_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                //重置光标
                login_password.setSelection(login_password.length())
            }
            login_policy -> {
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                if (login_policy_agree.isSelected) {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }
        }
    }

    override fun init() {
        setupViews()
        tvWelcome.text = "欢迎登录" + getString(com.melrivel.teacherexam.R.string.app_name)
    }


}
