/*
 * Shows a screen listing categories of collected personal information, where each of four rows
 * opens PrivacyActivity with its own number and the top-bar back button closes the screen. init
 * sets the title and back button, then hands every row a listener that holds the row, a 200 ms
 * window and this activity. All five listener classes share one debounce pattern: they read and
 * write a per-view last-click time through ClickTimeUtil and differ only in the action they take.
 * The companion start sends users who are not logged in to the login screen instead of opening
 * this one.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.activity_user_info_collect.*
import org.jetbrains.anko.startActivity

class UserInfoCollectActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("个人信息收集清单")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(TopBarBackListener(backButton, 200, this))
        initClickListeners()
    }

    private fun initClickListeners() {
        // Each row passes itself as the target, so each row keeps its own last-click time and a
        // tap on one row never blocks a tap on another.
        tvUserInfo.setOnClickListener(UserInfoClickListener(tvUserInfo, 200, this))
        tvUserIdCardInfo.setOnClickListener(IdCardInfoClickListener(tvUserIdCardInfo, 200, this))
        tvUserServiceInfo.setOnClickListener(ServiceInfoClickListener(tvUserServiceInfo, 200, this))
        tvUserDevice.setOnClickListener(DeviceClickListener(tvUserDevice, 200, this))
    }

    override fun getLayoutId(): Int = R.layout.activity_user_info_collect

    companion object {
        fun start(context: Context) {
            // The login check runs before anything starts; when logged out,
            // LoginIndexActivity.launch gets false and this screen is not opened.
            if (UserManager.instance.isLogin()) {
                context.startActivity<UserInfoCollectActivity>()
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }
    }

    // Ignores clicks that come within [interval] ms of the last accepted click on the same view.
    class TopBarBackListener(
        private val target: View,
        private val interval: Long,
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {

        /**
         * Example: with the last accepted click at 1000 ms, a click at 1150 gives timeD 150, which
         * is not above 200, so it is dropped; a click at 1250 gives 250, passes, and stores 1250
         * as the new last-click time.
         */
        override fun onClick(v: View) {
            val selectTime = System.currentTimeMillis()
            val timeD = selectTime - ClickTimeUtil.getLastClickTime(target)
            // The comparison is strict, so a gap exactly equal to interval is still dropped, and a
            // Checkable target skips the time check.
            if (timeD > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, selectTime)
                activity.finish()
            }
        }
    }

    /**
     * Same debounce as TopBarBackListener; this one opens PrivacyActivity with 4, and the next
     * three listeners pass 5, 6 and 7.
     */
    class UserInfoClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val selectTime = System.currentTimeMillis()
            val timeD = selectTime - ClickTimeUtil.getLastClickTime(target)
            if (timeD > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, selectTime)
                PrivacyActivity.start(activity, 4)
            }
        }
    }

    class IdCardInfoClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val selectTime = System.currentTimeMillis()
            val timeD = selectTime - ClickTimeUtil.getLastClickTime(target)
            if (timeD > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, selectTime)
                PrivacyActivity.start(activity, 5)
            }
        }
    }

    class ServiceInfoClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val selectTime = System.currentTimeMillis()
            val timeD = selectTime - ClickTimeUtil.getLastClickTime(target)
            if (timeD > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, selectTime)
                PrivacyActivity.start(activity, 6)
            }
        }
    }

    class DeviceClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val selectTime = System.currentTimeMillis()
            val timeD = selectTime - ClickTimeUtil.getLastClickTime(target)
            if (timeD > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, selectTime)
                PrivacyActivity.start(activity, 7)
            }
        }
    }
}
