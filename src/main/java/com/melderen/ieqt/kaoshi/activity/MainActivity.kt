/*
 * Hosts the app's main screen: a QMUI tab bar linked to a pager that cannot be swiped and holds
 * three fragments, one per tab. init adds the tabs first, then builds the pager and links the tab
 * bar to it, and then refreshes the user, fetches the switch config and checks the app version.
 * start opens this screen only for a logged-in user and otherwise sends the user to the login
 * screen. uploadDoneQuestions sends the done-question JSON stored in shared preferences to the
 * server and then hands control back through its callback.
 */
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
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class MainActivity : AdActivity() {

    companion object {
        @JvmStatic
        fun start(mContext: Context) {
            // A user who is not logged in never reaches this activity through start; the login
            // screen opens instead.
            if (UserManager.getInstance().isLogin()) {
                mContext.startActivity<MainActivity>()
            } else {
                LoginIndexActivity.launch(mContext)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * An empty or missing stored value skips the request, and callback runs at once without a
     * loading indicator. On every other path callback runs after hideLoading, whether the request
     * succeeds or fails.
     */
    fun uploadDoneQuestions(callback: () -> Unit) {
        val sp = SpHelper(this, "sp_name_constant")
        val doneJson = sp.getString("done_question_list", "")
        if (doneJson.isNullOrEmpty()) {
            callback()
            return
        }
        showLoading("")
        RxHttp.postForm("api/teacherCertification/addTeacherCertificationDone")
            .apply {
                add("userId", UserManager.getInstance().getUserId())
                add("doneQuestionsGraduateList", doneJson)
            }.asClass(HttpResult::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<HttpResult> { result ->
                hideLoading()
                // Codes 200 and 201 both clear the stored list so it is not sent again. Any other
                // code, or a network error, keeps the list for a later call.
                if (result.code == 200) {
                    sp.putString("done_question_list", "")
                } else if (result.code == 201) {
                    sp.putString("done_question_list", "")
                }
                callback()
            }, Consumer<Throwable> { t ->
                hideLoading()
                callback()
            })
    }

    private fun initTabs() {
        pager.setSwipeable(false)
        // The same size is passed for the normal and selected states, so selecting a tab changes
        // only its color and icon, not its text size.
        val textSize = QMUIDisplayHelper.dp2px(this, 10)
        val builder = tabs.tabBuilder()
            .setSelectedIconScale(1F)
            .setTextSize(textSize, textSize)
            .setColor(Color.parseColor("#CDCDCD"), Color.parseColor("#65C5AF"))
            .setDynamicChangeIconColor(false)
            .skinChangeWithTintColor(false)
        val tab1 = createTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页")
        val tab2 = createTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "真题")
        val tab3 = createTab(builder, R.mipmap.tab3_nor, R.mipmap.tab3_sel, "我的")
        tabs.addTab(tab1).addTab(tab2).addTab(tab3).notifyDataChanged()
    }

    /**
     * Every call sets both drawables and the text on the shared builder before build, so no values
     * from the previous tab carry over to the next one.
     */
    private fun createTab(
        builder: QMUITabBuilder,
        @DrawableRes normalRes: Int,
        @DrawableRes selectedRes: Int,
        title: String
    ): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalRes))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedRes))
        builder.setText(title)
        return builder.build(this)
    }

    private fun initPager() {
        val pages = mutableListOf<BaseFragment>()
        pages.add(MainFragment())
        pages.add(Tab2Fragment())
        pages.add(MineFragment())
        // Page order must match the order in which initTabs adds the tabs, because tab index i
        // selects page i.
        pager.adapter = FragmentAdapter<BaseFragment>(supportFragmentManager, pages)
        // The limit equals the page count (3), so all three fragments stay alive and switching
        // tabs never recreates them.
        pager.offscreenPageLimit = pages.size
        tabs.setupWithViewPager(pager, false)
    }

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTabs()
        initPager()
        UserManager.getInstance().refreshUser()
        AppInitializer.fetchSwitchConfig()
        CheckVersionUtils.checkAppVersion()
    }

    override fun onResume() {
        super.onResume()

        // For VIP users, any views already in bannerView are removed each time the screen resumes.
        if (UserManager.getInstance().isVip()){
            if (bannerView.childCount > 0) bannerView.removeAllViews()
        }
    }
}
