/*
 * Shows the signed-in user's account page and lets them change password, buy VIP, log out or
 * delete the account. init sets up the back button and a result launcher, then fills the screen
 * from the user held by UserManager. A result of RESULT_OK from the VIP purchase screen refreshes
 * only the VIP section. Logout and a successful deletion both finish with RESULT_OK, so the
 * opening screen can tell that the session ended.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.common.PriceFormatter
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.melrivel.teacherexam.R
import com.melrivel.teacherexam.entity.AdConfigModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.login_activity_userinfo.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

/**
 * des:VIP信息
 */
class UserActivity : BaseActivity() {

    /**
     * Registered in init, so it is null before init runs; the continueVip click uses a safe call
     * and does nothing while it is null.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    override fun getLayoutId(): Int {
        return R.layout.login_activity_userinfo
    }

    override fun init() {
        topBar.setTitle("个人中心")
        val backButton = topBar.addLeftBackImageButton()
        //200毫秒内的重复点击不处理
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The time is stored only when a click passes. For example, clicks at 0 ms and 150 ms
            // finish once, and the second click is ignored. A Checkable view always passes.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickTimeUtil.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // Must be registered during init, before the activity is started. A result other than
        // RESULT_OK, such as a back press from the VIP screen, leaves the shown VIP data as it is.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                showVipInfo()//返回后刷新VIP信息
            }
        }
        showUserInfo()
        showVipInfo()
    }

    private fun showUserInfo() {
        val user = UserManager.getInstance().userInfo
        // loginType "1" is the only type that shows username and offers a password change. Every
        // other type shows nickName and hides changePassword.
        if ("1" == user.loginType) {
            username.setText(user.username)
            nick.setText(user.username)
            changePassword.visibility = View.VISIBLE
        } else {
            username.setText(user.nickName)
            nick.setText(user.nickName)
            changePassword.visibility = View.GONE
        }
    }

    private fun showVipInfo() {
        val user = UserManager.getInstance().userInfo
        if (UserManager.getInstance().isVip) {
            continueVip.visibility = View.GONE
            vipState.setText("已开通会员")
            vipType.text = PriceFormatter.number2VipType(user.vipType)
            // vipType "0" shows the text "长期" but leaves limitDayLayout visibility as it is. A VIP
            // with no vipDay hides that row and leaves its old text in place.
            if ("0" == user.vipType) {
                vipAvailableDays.text = "长期"
            } else if (!TextUtils.isEmpty(user.vipDay)) {
                limitDayLayout.visibility = View.VISIBLE
                vipAvailableDays.text = user.vipDay//显示vip剩余有效时天数
            } else {
                limitDayLayout.visibility = View.GONE
            }
        } else {
            // The non-VIP branch does not change limitDayLayout, so that row keeps whatever
            // visibility it had before.
            continueVip.visibility = View.VISIBLE
            vipState.setText("未开通会员")
            vipType.text = "普通用户"
            vipAvailableDays.text = "0"
        }
    }

    /**
     * Public click handler taking a View. It picks the action by matching the clicked view against
     * the layout's views, and views that match nothing are ignored.
     */
    fun userBtnClick(view: View) {
        // One guard covers all four buttons, so a quick second tap on any button is dropped.
        if (FastClickGuard.isFastClick()) {
            return
        }
        when (view) {
            changePassword -> {
                startActivity<ChangePasswordActivity>()
            }

            continueVip -> {
                //开通VIP
                resultLauncher?.launch(Intent(this, VipCenterActivity::class.java))
            }

            loginOut -> {
                UserManager.getInstance().logout()
                val toast = Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT)
                toast.show()
                // RESULT_OK tells whichever screen opened this page that the user is no longer
                // logged in.
                setResult(RESULT_OK)
                finish()
            }

            delAccount -> {
                showDeleteAccountDialog()
            }
        }
    }


    private fun showDeleteAccountDialog() {
        val builder: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(mContext)
        builder.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。")
        builder.addAction(
            "取消",
            { dialog: QMUIDialog?, index: Int -> dialog!!.dismiss() })
        // Deletion happens only through this second action. The dialog is dismissed before the
        // request, and feedback comes from the loading view and the result toast or tip.
        builder.addAction(
            "注销",
            { dialog: QMUIDialog?, index: Int ->
                dialog!!.dismiss()
                //调用注销账号接口
                deleteAccount()
            })
        builder.show()
    }

    /**
     * 注销账号
     */
    private fun deleteAccount() {
        // Both the success and error callbacks call hideLoading, so the loading view never stays
        // up after a response or failure.
        showLoading()
        val param: RxHttpFormParam = RxHttp.postForm("api/delAccount")
        param.add("username", UserManager.getInstance().userInfo.username)
        param.add("appid", "YOUR_APP_ID")
        param.add("password", UserManager.getInstance().userInfo.password)
        // The response is parsed as AdConfigModel, and only its code field is read. RxLife.toMain
        // delivers the callbacks on the main thread, tied to this activity.
        param.asClass<AdConfigModel>(AdConfigModel::class.java)
            .to(RxLife.toMain(this)).subscribe(
                { model ->
                    hideLoading()
                    // Only code 200 counts as success. Any other code gets the same retry tip as a
                    // network error and keeps the user logged in.
                    if (model.code == 200) {
                        UserManager.getInstance().logout()
                        val toast = Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT)
                        toast.show()
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        showErrorTip(
                            topBar,
                            "注销失败，请重试"
                        )
                    }
                },
                { throwable ->
                    hideLoading()
                    showErrorTip(
                        topBar,
                        "注销失败，请重试"
                    )
                })
    }
}
