package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.FragmentAdapter
import com.melderen.ieqt.kaoshi.base.BaseFragment
import com.melderen.ieqt.kaoshi.entity.HttpResult
import com.melderen.ieqt.kaoshi.fragment.MainFragment
import com.melderen.ieqt.kaoshi.fragment.Tab2Fragment
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.loginAndVip.ui.MineFragment
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.AppInitializer
import com.melderen.ieqt.kaoshi.util.CheckVersionUtils
import com.melderen.ieqt.kaoshi.util.SpHelper
import com.qmuiteam.qmui.util.e_2
import com.qmuiteam.qmui.widget.tab.a
import com.qmuiteam.qmui.widget.tab.c
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.f_2
import f.a.a.c.g_2
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.s

class MainActivity : AdActivity() {

    companion object {
        @JvmStatic
        fun start(mContext: Context) {
            // Only logged-in users reach this screen; anyone else is sent to the login screen
            // instead.
            if (UserManager.getInstance().isLogin()) {
                mContext.startActivity<MainActivity>()
            } else {
                LoginIndexActivity.starter.launch2(mContext)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The callback runs exactly once in every case: nothing stored, any response code, or a
     * request error. The stored list is cleared only for codes 200 and 201, so any other outcome
     * keeps it for the next call to send again.
     */
    fun uploadDoneQuestions(callback: () -> Unit) {
        val sp = SpHelper(this, "sp_name_constant")
        val doneJson = sp.getString("done_question_list", "")
        // A missing or empty stored list means there is nothing to send, so no request is made.
        if (doneJson.isNullOrEmpty()) {
            callback()
            return
        }
        showProgress("")
        s.u("api/teacherCertification/addTeacherCertificationDone")
            .apply {
                z("userId", UserManager.getInstance().getUserId())
                z("doneQuestionsGraduateList", doneJson)
            }.c(HttpResult::class.java)
            .v(f_2.c(this))
            .b(g_2<HttpResult> { result ->
                hideLoading()
                if (result.code == 200) {
                    sp.putString("done_question_list", "")
                } else if (result.code == 201) {
                    sp.putString("done_question_list", "")
                }
                callback()
            }, g_2<Throwable> { t ->
                hideLoading()
                callback()
            })
    }

    private fun initTabs() {
        pager.setSwipeable(false)
        val iconSize = e_2.l(this, 10)
        val builder = tabs.G()
            .h(1F)
            .j(iconSize, iconSize)
            .b(Color.parseColor("#CDCDCD"), Color.parseColor("#65C5AF"))
            .c(false)
            .k(false)
        // These tabs must stay in the same order as the pages added in initPager: home, past
        // papers, mine.
        val tab1 = createTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页")
        val tab2 = createTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "真题")
        val tab4 = createTab(builder, R.mipmap.tab3_nor, R.mipmap.tab3_sel, "我的")
        tabs.p(tab1).p(tab2).p(tab4).A()
    }

    /**
     * The same builder serves all three tabs, so every value that differs per tab is set here on
     * each call.
     */
    private fun createTab(
        builder: c,
        @DrawableRes normalRes: Int,
        @DrawableRes selectedRes: Int,
        title: String
    ): a {
        builder.f(ContextCompat.getDrawable(this, normalRes))
        builder.g(ContextCompat.getDrawable(this, selectedRes))
        builder.i(title)
        return builder.a(this)
    }

    private fun initPager() {
        val pages = mutableListOf<BaseFragment>()
        pages.add(MainFragment())
        pages.add(Tab2Fragment())
        pages.add(MineFragment())
        pager.adapter = FragmentAdapter<BaseFragment>(supportFragmentManager, pages)
        // The limit equals the page count, so with three pages none of the fragments is dropped
        // when switching tabs.
        pager.offscreenPageLimit = pages.size
        tabs.M(pager, false)
    }

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTabs()
        initPager()
        UserManager.getInstance().refresh()
        AppInitializer.init()
        CheckVersionUtils.checkAppVersion()
    }

    override fun onResume() {
        super.onResume()

        // This is checked on every resume because VIP status can change while another screen is on
        // top. When it holds, any banner views are removed.
        if (UserManager.getInstance().isVip()){
            if (bannerView.childCount > 0) bannerView.removeAllViews()
        }
    }
}
