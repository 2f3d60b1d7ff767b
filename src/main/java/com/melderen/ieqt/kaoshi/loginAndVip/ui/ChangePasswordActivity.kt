/*
 * Checks the three fields in order, stopping at the first failure with a tip on `topBar`. It then
 * posts both passwords, hashed with `PasswordHasher`, to `api/updatePsw`. Only code 200 stores the
 * new hash on the cached user through `UserManager.saveUser` and closes the screen. The loading
 * indicator is hidden on every outcome.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.widget.Toast
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.common.PasswordHasher
import com.melderen.ieqt.kaoshi.loginAndVip.model.ApiModel
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.login_activity_change_password.*
import rxhttp.wrapper.param.RxHttp

/**
 * 修改密码: the old password and the new one twice (at least 6 characters, as at registering).
 * The server checks the old password; afterwards the stored hash is the new one.
 */
class ChangePasswordActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.login_activity_change_password

    override fun init() {
        topBar.setTitle("修改密码")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        tvSubmit.setOnClickListener {
            // Taps that `FastClickGuard` flags as too fast are ignored.
            if (!FastClickGuard.isFastClick()) submit()
        }
    }

    private fun submit() {
        val oldPassword = et_old_password.text.toString()
        val newPassword = et_new_password.text.toString()
        // The checks run in order: old empty, new empty, new shorter than 6, confirmation
        // different. Only the first failing one is shown; e.g. "abc12" fails the length check even
        // when both new fields match.
        if (oldPassword.isEmpty()) {
            showErrorTip(topBar, "请输入原密码")
            return
        }
        if (newPassword.isEmpty()) {
            showErrorTip(topBar, "请输入新密码")
            return
        }
        if (newPassword.length < 6) {
            showErrorTip(topBar, "密码的长度不能少于6个字符")
            return
        }
        if (newPassword != et_new_password1.text.toString()) {
            showErrorTip(topBar, "密码不一致")
            return
        }
        // Without a logged-in user, nothing is sent and no tip is shown.
        val user = UserManager.getInstance().userInfo ?: return
        // The new hash is computed once and reused, so the value sent is the same one that gets
        // stored.
        val newHash = PasswordHasher.hash(newPassword)
        showLoading("正在提交")
        RxHttp.postForm("api/updatePsw")
            .add("appid", "YOUR_APP_ID")
            .add("username", user.username)
            .add("oldPwd", PasswordHasher.hash(oldPassword))
            .add("newPwd", newHash)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                hideLoading()
                if (model.code == 200) {
                    // The cached user takes the new hash only after the server has accepted it.
                    user.password = newHash
                    UserManager.getInstance().saveUser(user)
                    Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // The server's msg explains a refusal; a null or empty one falls back to a
                    // fixed text.
                    showErrorTip(topBar, if (model.msg.isNullOrEmpty()) "修改失败，请重试" else model.msg!!)
                }
            }, {
                hideLoading()
                showErrorTip(topBar, "网络异常，请重试！")
            })
    }
}
