/*
 * Shows a four-column grid of five service icons and opens a web page for the tapped one, using
 * each icon's drawable id as the item key. The companion start opens the login screen instead when
 * no user is logged in. Grid taps are filtered by FastClickGuard. The back button goes through
 * ThrottleClickListener, which keeps per-view click times in ClickTimeUtil so that a second tap
 * within 200 ms does not call finish again.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.ExamServiceAdapter
import com.melderen.ieqt.kaoshi.entity.GridSpaceItemDecoration
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.activity_exam_service.*
import org.jetbrains.anko.startActivity

class ExamServiceActivity : AdActivity() {
    override fun init() {
        topBar.setTitle("考试服务")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(ThrottleClickListener(backButton, 200L, this))
        initLayout()
    }
    private fun initLayout() {
        // The order of these ids is the display order. Each id must also appear in the when below,
        // or its tap falls to the empty else branch and does nothing.
        val list = arrayListOf(
            R.mipmap.icon_service_achievement_select,
            R.mipmap.icon_service_cert_select,
            R.mipmap.icon_service_cert_validation,
            R.mipmap.icon_service_tqc_validation,
            R.mipmap.icon_service_sign_system
        )
        rvExamService.layoutManager = GridLayoutManager(mContext, 4)
        rvExamService.addItemDecoration(GridSpaceItemDecoration(4, 15, 10))
        val adapter = ExamServiceAdapter()
        rvExamService.adapter = adapter
        adapter.setList(list)
        // The tapped id is read from the adapter by position, not from list, so the routing
        // follows whatever data the adapter holds.
        adapter.setOnItemClickListener { _, _, position ->
            if (FastClickGuard.isFastClick()) return@setOnItemClickListener
            // 每个服务图标对应一个网页类型
            when (adapter.getItem(position)) {
                R.mipmap.icon_service_achievement_select -> {
                    WebActivity.start(mContext, 8)
                }
                R.mipmap.icon_service_cert_select -> {
                    WebActivity.start(mContext, 9)
                }
                R.mipmap.icon_service_cert_validation -> {
                    WebActivity.start(mContext, 10)
                }
                R.mipmap.icon_service_tqc_validation -> {
                    WebActivity.start(mContext, 11)
                }
                R.mipmap.icon_service_sign_system -> {
                    WebActivity.start(mContext, 12)
                }
                else -> {
                }
            }
        }
    }
    /**
     * 单击一次后在一定时间间隔内无法再次单击的事件
     */
    class ThrottleClickListener(private val target: View, private val interval: Long,
                                private val activity: ExamServiceActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // A click passes only when more than interval ms have gone by since the last recorded
            // click on target. For example, with interval 200, a tap at 1000 after one at 900 is
            // dropped. A Checkable target always passes.
            if (currentTime - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
                // Only accepted clicks record a time, so the window is measured from the last tap
                // that finished the activity, not from any dropped taps.
                ClickTimeUtil.setLastClickTime(target, currentTime)
                activity.finish()
            }
        }
    }
    companion object {
        /**
         * 跳转，未登录时先进入登录页
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<ExamServiceActivity>()
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_service
    }
}
