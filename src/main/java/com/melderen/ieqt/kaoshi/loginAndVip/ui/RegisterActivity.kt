/*
 * Registers a new account from an account field and two password fields once a policy checkbox is
 * ticked. registerBtnClick handles every click: it drops fast repeats through FastClickGuard, then
 * dispatches by view to the base-class third-party login starters, the password-visibility
 * toggles, the policy pages, the checkbox or attemptRegister. attemptRegister validates the input
 * in a fixed order and calls doRegister only when every check passes.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.login_activity_register.*

class RegisterActivity : LoginBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.login_activity_register
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun init() {
        topBar.setTitle("账号注册")
        setupViews()
    }

    // The guard runs before dispatch, so a rapid second click on any of these views is ignored.
    fun registerBtnClick(v: View) {
        if (FastClickGuard.isFastClick()) {
            return
        }
        if (v == this.login_huawei) {
            startHuaweiLogin()
        } else if (v == this.login_wechat) {
            startWechatLogin()
        } else if (v == this.passwordOp) {
            // isSelected doubles as the visible state: selected shows plain text via
            // HideReturnsTransformationMethod, unselected masks it again.
            this.passwordOp!!.isSelected = !this.passwordOp!!.isSelected
            if (this.passwordOp!!.isSelected) {
                this.passwordOp!!.setImageResource(R.mipmap.login_password_show)
                this.et_password!!.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance())
            } else {
                this.passwordOp!!.setImageResource(R.mipmap.login_password_hide)
                this.et_password!!.setTransformationMethod(
                    PasswordTransformationMethod.getInstance())
            }
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            this.et_password!!.setSelection(this.et_password!!.length())
        } else if (v == this.password1Op) {
            this.password1Op!!.isSelected = !this.password1Op!!.isSelected
            if (this.password1Op!!.isSelected) {
                this.password1Op!!.setImageResource(R.mipmap.login_password_show)
                this.et_password1!!.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance())
            } else {
                this.password1Op!!.setImageResource(R.mipmap.login_password_hide)
                this.et_password1!!.setTransformationMethod(
                    PasswordTransformationMethod.getInstance())
            }
            this.et_password1!!.setSelection(this.et_password1!!.length())
        } else if (v == this.register) {
            attemptRegister()
        } else if (v == this.login_privacy_policy) {
            PrivacyActivity.start(mContext,0)
        } else if (v == this.login_user_agreement) {
            PrivacyActivity.start(mContext,1)
        } else if (v == this.login_policy) {
            // The checkbox has no separate field; this isSelected state is what attemptRegister
            // reads as agreement.
            this.login_policy_agree!!.isSelected = !this.login_policy_agree!!.isSelected
            if (this.login_policy_agree!!.isSelected) {
                this.login_policy_agree!!.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                this.login_policy_agree!!.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    // Checks stop at the first failure, which shows a tip on topBar and returns. Emptiness is
    // tested before length so an empty field gets its own message; a 5-character account, for
    // example, fails the 6-character minimum. The two passwords must match exactly, case included.
    private fun attemptRegister() {
        val username = this.et_account!!.text.toString()
        if (username.length == 0) {
            showErrorTip(topBar, "请输入账号")
            return
        }
        if (username.length < 6) {
            showErrorTip(topBar, "账号的长度不能少于6个字符")
            return
        }
        val password = this.et_password!!.text.toString()
        if (password.length == 0) {
            showErrorTip(topBar, "请输入密码")
            return
        }
        if (password.length < 6) {
            showErrorTip(topBar, "密码的长度不能少于6个字符")
            return
        }
        val password1 = this.et_password1!!.text.toString()
        if (password != password1) {
            showErrorTip(topBar, "密码不一致")
            return
        }
        if (!this.login_policy_agree!!.isSelected()) {
            showErrorTip(topBar, "请阅读并勾选用户协议")
            return
        }
        // The account text is passed as both of the first two arguments, with "1" last.
        doRegister(username, username, password, "1")
    }

    override fun onLoginSuccess() {

    }
}
