/*
 * Shows the account page: a header with the user's head image, name and VIP texts, and a list of
 * setting rows built from icon resource ids. initView must run first; it registers the result
 * launcher, fills the header and list, and starts a handler that polls every 3 seconds. The header
 * is redrawn on each UserEvent, and a logged-in user also triggers a VIP price request whose reply
 * is cached. Row updates from the poll depend on the process-wide isRefreshNeededState flag, which
 * the online-service row raises.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity
import com.melderen.ieqt.kaoshi.activity.RecordPaperActivity
import com.melderen.ieqt.kaoshi.activity.UserInfoCollectActivity
import com.melderen.ieqt.kaoshi.ad.AdPreferences
import com.melderen.ieqt.kaoshi.adapter.LoginMineAdapter
import com.melderen.ieqt.kaoshi.task.TaskManager
import com.melderen.ieqt.kaoshi.base.BaseFragment
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserEvent
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipConfigModel
import com.melderen.ieqt.kaoshi.util.ConfigCache
import com.melrivel.teacherexam.R
import com.melrivel.teacherexam.activty.AboutActivity
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.login_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class MineFragment : BaseFragment() {

    private lateinit var mAdapter: LoginMineAdapter

    override fun getLayoutId(): Int {
        return R.layout.login_mine
    }

    /**
     * Registered in initView, so openUserPage must not run before that. A RESULT_OK from
     * UserActivity opens LoginIndexActivity and finishes the host activity.
     */
    private lateinit var mTurnUser: ActivityResultLauncher<Intent>
    /**
     * Reached from the header click and the personal row; only logged-in users go through
     * mTurnUser, so only their return is watched.
     */
    internal fun openUserPage() {
        if (UserManager.getInstance().isLogin) {
            mTurnUser.launch(Intent(mContext, UserActivity::class.java))
        } else {
            LoginIndexActivity.launch(context, false)
        }
    }



    /** The header's starting look, before refreshUserInfo reads the user: the default head and VIP texts. */
    private fun initHeader() {
        ivHead.setImageResource(R.mipmap.login_default_head)
        showDefaultVipText()
    }

    private fun showDefaultVipText() {
        ivVip.text = "开通会员"
        tvDesc.text = "开通会员，尊享特权"
        tvVipDesc.text = "超级会员享受尊贵权益"
    }

    /**
     * For a logged-in user, loginType "1" shows username and any other value shows nickName; a VIP
     * with vipType "0" gets the member-centre button text and any other vipType the
     * open-membership text, with title and description from UserManager. Non-VIPs and logged-out
     * users get the defaults from showDefaultVipText.
     */
    private fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin) {
            val userInfoDTO = UserManager.getInstance().userInfo
            ivHead.setImageResource(R.mipmap.icon_launcher)
            if ("1" == userInfoDTO.loginType) {
                tvPersonal.text = userInfoDTO.username
            } else {
                tvPersonal.text = userInfoDTO.nickName
            }
            if (UserManager.getInstance().isVip) {
                tvDesc.text = UserManager.getInstance().vipTitle
                tvVipDesc.text = UserManager.getInstance().vipDesc
                if (TextUtils.equals("0", userInfoDTO.vipType)) {
                    ivVip.text = "会员中心"
                } else {
                    ivVip.text = "开通会员"
                }
            } else {
                showDefaultVipText();
            }
            loadVipPrice()
        } else {
            ivHead.setImageResource(R.mipmap.login_default_head)
            tvPersonal.text = "登录/注册"
            showDefaultVipText();
        }
    }

    /**
     * Posts the price query and hands the parsed VipConfigModel to saveVipConfig on the main
     * thread; RxLife ties the subscription to this fragment. Every header refresh of a logged-in
     * user sends a new request.
     */
    private fun loadVipPrice() {
        if (UserManager.getInstance().isLogin) {
            RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", "YOUR_APP_KEY")
                .add("userId", UserManager.getInstance().userId)
                .add("isNewOld", 1)
                .add("bullet", "welcome_page")
                .asClass(VipConfigModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe { saveVipConfig(it) }
        }
    }

    /**
     * Only a reply with code 200 replaces the cached config; any other code leaves the previous
     * cache as it was.
     */
    private fun saveVipConfig(model: VipConfigModel) {
        if (model.code == 200) {
            ConfigCache.setVipConfig(model)
        }
    }

    /**
     * Order matters: initHeader sets defaults before refreshUserInfo overwrites them, mTurnUser
     * exists before any click can reach openUserPage, and the poll starts only after mAdapter is
     * assigned.
     */
    override fun initView() {
        initHeader()
        mTurnUser =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    LoginIndexActivity.launch(mContext)
                    mActivity.finish()
                }
            }
        refreshUserInfo()
        this.viewUserInfo!!.setOnClickListener(ViewUserInfoClickListener(this.viewUserInfo, 200L, this@MineFragment))
        this.viewVip!!.setOnClickListener(ViewVipClickListener(this.viewVip, 200L, this@MineFragment))
        // The eight fixed rows always appear; the notice row is appended as a ninth only when
        // opNoticeState is true, its icon showing the current personal-recommendation setting.
        val icons = arrayListOf(
            R.mipmap.icon_set_record_paper,
            R.mipmap.login_mine_personal,
            R.mipmap.icon_set_online_server,
            R.mipmap.icon_set_about_us,
            R.mipmap.icon_set_privacy_policy,
            R.mipmap.icon_set_user_agreement,
            R.mipmap.icon_set_policy_user_info,
            R.mipmap.icon_set_policy_sdk_list
        )
        if (AdPreferences.opNoticeState()) {
            if (AdPreferences.isPersonalRecommendOn()) {
                icons.add(R.mipmap.icon_set_notice_open)
            } else {
                icons.add(R.mipmap.icon_set_notice_close)
            }
        }
        mAdapter = LoginMineAdapter(icons)
        // Rows are dispatched by icon resource id, not position, so reordering the list keeps each
        // row's action; only the notice toggle uses position i, to swap its icon in place.
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val res = mAdapter.getItem(i)
            if (res == R.mipmap.icon_set_record_paper) {
                requireActivity().startActivity<RecordPaperActivity>()
            } else if (res == R.mipmap.login_mine_personal) {
                openUserPage()
            } else if (res == R.mipmap.icon_set_about_us) {//关于我们
                requireActivity().startActivity<AboutActivity>()
            } else if (res == R.mipmap.icon_set_online_server) {
                // For a logged-in user this clears TaskManager's tasks and raises the shared flag,
                // after which every poll asks TaskManager for item updates.
                if (UserManager.getInstance().isLogin) {
                    TaskManager.getInstance().clearTasks()
                    isRefreshNeededState = true
                } else {
                    LoginIndexActivity.launch(mContext, false)
                }
            } else if (res == R.mipmap.icon_set_privacy_policy) {
                PrivacyActivity.start(activity,0)
            }  else if (res == R.mipmap.icon_set_policy_sdk_list) {
                PrivacyActivity.start(mContext,3)
            } else if (res == R.mipmap.icon_set_policy_user_info) {
                UserInfoCollectActivity.start(mContext)
            } else if (res == R.mipmap.icon_set_user_agreement) {
                PrivacyActivity.start(activity,1)
            } else if (res == R.mipmap.icon_set_notice_open || res == R.mipmap.icon_set_notice_close) {
                // The current state is read from AdPreferences, not from the icon, and the icon,
                // stored preference and toast are flipped together.
                if (AdPreferences.isPersonalRecommendOn()) {
                    this.mAdapter.setData(i, R.mipmap.icon_set_notice_close)
                    AdPreferences.setPersonalRecommendOn(false)
                    Toast.makeText(requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                } else {
                    this.mAdapter.setData(i, R.mipmap.icon_set_notice_open)
                    AdPreferences.setPersonalRecommendOn(true)
                    Toast.makeText(requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                }
            }
        }
        this.recycler_mine!!.setLayoutManager(LinearLayoutManager(context))
        // With change animations off, the icon swap from setData redraws the row without a
        // cross-fade.
        val animator = this.recycler_mine!!.getItemAnimator() as SimpleItemAnimator?
        animator!!.supportsChangeAnimations = false
        this.recycler_mine!!.setAdapter(mAdapter)
        handler.scheduleRefresh()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be written directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()
    }

    /**
     * Each message, whatever its what value, may push item updates and then queues the next one
     * 3000 ms later, so the loop runs until onDestroyView removes pending messages.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        private fun updateAdapterItem(fragment: MineFragment, position: Int) {
            fragment.mAdapter.notifyItemChanged(position)
        }

        fun scheduleRefresh(): Boolean {
            return sendEmptyMessageDelayed(0x0102, 3000L)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Updates flow only while the shared flag is set; TaskManager reports positions
            // through the callback and each is redrawn with notifyItemChanged.
            if (isRefreshNeededState && this@MineFragment::mAdapter.isInitialized) {
                TaskManager.getInstance().scheduleUpdate { position -> updateAdapterItem(this@MineFragment,position) }
            }
            scheduleRefresh()
        }
    }

    override fun onDestroyView() {
        // Stops the polling loop, which would otherwise outlive the view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Logged-out users go to login with true as the second argument, where openUserPage passes
     * false.
     */
    internal fun openVipCenter() {
        if (UserManager.getInstance().isLogin) {
            VipCenterActivity.start(mContext)
        } else {
            LoginIndexActivity.launch(context, true)
        }
    }

    /**
     * Kept in the companion object, so the flag is shared by every MineFragment instance and
     * outlives view recreation; nothing in this class sets it back to false.
     */
    companion object {
        private var needsRefresh = false
        var isRefreshNeededState: Boolean
            get() {
                return needsRefresh
            }
            set(isNeeded) {
                needsRefresh = isNeeded
            }
    }
}

/**
 * Entry points for the header click listeners; a null fragment makes the call do nothing.
 */
internal fun ConstraintLayout.onUserInfoClick(fragment: MineFragment?) {
    fragment?.openUserPage()
}
internal fun ConstraintLayout.onVipClick(fragment: MineFragment?) {
    fragment?.openVipCenter()
}
