/*
 * Shows a practice screen for certification subjects. It fetches the subject list over HTTP, keeps
 * one selected subject, and routes taps on the practice, random, test, wrong-question and
 * collection entries to question screens. initViews sets up the views and then calls
 * loadCertTypes; onCertTypesLoaded stores the list and picks the subject at the remembered
 * position, and refreshHeader fills the title, the progress text and the child-subject list.
 * Non-VIP users who reach 30 answered questions, or who try the random modes, get a dialog that
 * leads into buyVip. An EventBus tag sets needRefresh, so onResume reloads the list at the same
 * position.
 */
package com.melderen.ieqt.kaoshi.activity

import android.annotation.SuppressLint
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melderen.ieqt.kaoshi.adapter.PracticeSubjectAdapter
import com.melderen.ieqt.kaoshi.common.PriceFormatter
import com.melderen.ieqt.kaoshi.dialog.BuyProtocolTipDialog
import com.melderen.ieqt.kaoshi.dialog.OpenVipDialog
import com.melderen.ieqt.kaoshi.dialog.PayWayDialog
import com.melderen.ieqt.kaoshi.dialog.PracticeSubjectPopupWindow
import com.melderen.ieqt.kaoshi.entity.CertTypeModel
import com.melderen.ieqt.kaoshi.entity.CertTypeResp
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipGoodsModel
import com.melderen.ieqt.kaoshi.loginAndVip.ui.BasePayActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.ClickUtils
import com.melderen.ieqt.kaoshi.util.SpanUtils
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_practice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

/** Runs [block] on click, ignoring repeated clicks within [time] ms; checkable views always pass. */
private inline fun <T : View> T.singleClick(time: Long = 200L, crossinline block: (T) -> Unit) {
    // The last click time is read and written per view through ClickTimeUtil, so different views
    // do not block each other. With time 200, a second tap 150 ms after the first is dropped, and
    // one at 250 ms runs.
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable views skip the time check but still record the click time.
        if (currentTimeMillis - ClickTimeUtil.getLastClickTime(this) > time || this is Checkable) {
            ClickTimeUtil.setLastClickTime(this, currentTimeMillis)
            block(this)
        }
    }
}

/**
 * The selected subject is held in currentCert and its list index in position. Both are set on each
 * load and on each popup pick, and the click handlers read them.
 */
class PracticeActivity : BasePayActivity() {

    /**
     * Set by the event with tag 10004 and cleared after one reload in onResume.
     */
    private var needRefresh = false
    /**
     * Index into certTypes used when reloading. It starts from the position intent extra and
     * changes on popup picks.
     */
    private var position = 0
    private var currentCert: CertTypeModel? = null
    /**
     * Stays null until the first response with code 200 and a non-empty list.
     */
    private var certTypes: MutableList<CertTypeModel>? = null
    /**
     * Built on the first title tap after a load, and set back to null on every successful load.
     */
    private var subjectPopup: PracticeSubjectPopupWindow? = null
    /**
     * Assigned in initSubjectAdapter, which initViews runs before loadCertTypes, so refreshHeader
     * can use it.
     */
    private lateinit var mAdapterSubjectChild: PracticeSubjectAdapter

    override fun initViews() {
        topBar.addLeftBackImageButton().singleClick { finish() }
        tvTitle.text = "练习"
        updateVipViews()
        bindClickListeners()
        initSubjectAdapter()
        // The agreement text on buyNow is built only for non-VIP users, but buyVip reads
        // buyNow.isSelected either way.
        if (!UserManager.getInstance().isVip()) initBuyProtocolText()
        // Falls back to 0 when the extra is absent.
        position = intent.getIntExtra("position", 0)
        loadCertTypes(position)
    }

    /**
     * Shows the purchase views or the VIP description, never both. It runs at start and again
     * after onSaveRefresh.
     */
    private fun updateVipViews() {
        if (!UserManager.getInstance().isVip()) {
            viewOpenVip.visibility = View.VISIBLE
            viewBuyTips.visibility = View.VISIBLE
            tvVipTime.visibility = View.GONE
        } else {
            viewOpenVip.visibility = View.GONE
            viewBuyTips.visibility = View.GONE
            tvVipTime.visibility = View.VISIBLE
            tvVipTime.text = UserManager.getInstance().getVipDesc()
        }
    }

    private fun initSubjectAdapter() {
        rvSubjectChild.layoutManager = LinearLayoutManager(mActivity)
        mAdapterSubjectChild = PracticeSubjectAdapter()
        rvSubjectChild.adapter = mAdapterSubjectChild
        // Item clicks pass only the position on to onSubjectItemClick.
        mAdapterSubjectChild.setOnItemClickListener { adapter, _, pos -> onSubjectItemClick(adapter, pos) }
    }

    /**
     * The default of 0 is used when the title tap retries a load after an empty list.
     */
    private fun loadCertTypes(targetPos: Int = 0) {
        showLoading("正在加载...")
        // RxLife.toMain delivers the result on the main thread, bound to this activity's
        // lifecycle, so both callbacks can touch views.
        RxHttp.postForm("api/teacherCertification/getCertificationTypeList")
            .add("userId", UserManager.getInstance().getUserId())
            .asClass(CertTypeResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                Consumer { resp -> onCertTypesLoaded(targetPos, resp) },
                Consumer { onCertTypesError(it) }
            )
    }

    private fun onCertTypesLoaded(targetPos: Int, resp: CertTypeResp) {
        // A response that is not 200, or has an empty list, leaves the earlier list and subject as
        // they were. The price config is requested in every case.
        if (resp.code == 200 && !resp.data.isNullOrEmpty()) {
            certTypes = resp.data ?: mutableListOf()
            // The popup lists the subjects it was built with, so it is built again from this list.
            subjectPopup = null
            // The count always comes from index 0, whatever targetPos is. For example, targetPos 2
            // still uses the first subject's count.
            allDoneCount = certTypes!![0].allDoneCount
            currentCert = certTypes!![targetPos]
            refreshHeader()
            // Tells other subscribers, with tag 10007, that the subjects were loaded.
            EventBus.getDefault().post(EventBusBean(10007))
        }
        getVipPriceConfig(false)
    }

    private fun onCertTypesError(e: Throwable) {
        // On failure the loading indicator is hidden and an error tip is anchored to topBar.
        hideLoading()
        showErrorTip(topBar, "数据类型获取失败")
    }

    @SuppressLint("SetTextI18n")
    private fun refreshHeader() {
        // Falls back to the default title when no subject is set.
        tvTitle.text = currentCert?.name ?: "练习"
        mAdapterSubjectChild.setNewInstance(currentCert?.childData)
        // Shows progress as done count over total, for example 12 of 300 answered reads "12/300".
        tvOrderPracticeProgress.text = "${currentCert?.doneCountValue}/${currentCert?.totalCountValue}"
        // Clears the selected state that showSubjectPopup sets while the popup is open.
        tvTitle.isSelected = false
    }

    private fun showSubjectPopup(list: MutableList<CertTypeModel>) {
        // The popup is built from the list passed in after each load of the subjects. Later calls
        // reuse it and ignore the list argument, only re-showing it and re-marking the selection
        // by id, or 0 when no subject is set.
        if (subjectPopup == null) {
            subjectPopup = PracticeSubjectPopupWindow(mContext, list)
            subjectPopup?.showAsDropDown(topBar)
            subjectPopup?.refreshSelectedItem(currentCert?.id ?: 0)
            subjectPopup?.setItemClickListener(object : PracticeSubjectPopupWindow.ItemClickListener {
                override fun onItemClick(popupWindow: PracticeSubjectPopupWindow?, adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                    // Storing the picked index lets a later reload restore this subject.
                    position = pos
                    currentCert = adapter.getItem(pos) as CertTypeModel
                    refreshHeader()
                }
            })
        } else {
            subjectPopup?.showAsDropDown(topBar)
            subjectPopup?.refreshSelectedItem(currentCert?.id ?: 0)
        }
        // Marks the title as selected while the popup is showing.
        tvTitle.isSelected = true
    }

    private fun onSubjectItemClick(adapter: BaseQuickAdapter<*, *>?, pos: Int) {
        val item = mAdapterSubjectChild.getItem(pos)
        // The limit applies only to non-VIP users. An allDoneCount of 29 opens the questions,
        // while 30 shows the membership dialog.
        if (!UserManager.getInstance().isVip() && allDoneCount >= 30) {
            OpenVipDialog(mContext, "非会员用户仅可刷30题，开通会员享更多题目") {
                buyVip(getVipGoods()?.productPrice)
            }.show()
        } else if (currentCert == null) {
            Toast.makeText(this, "科目数据为空，请退出重试", Toast.LENGTH_SHORT).show()
        } else {
            // Opens the questions in mode 3 for the selected subject's id and the tapped child's
            // id.
            QuestionActivity.start(
                mContext, item.name, 3, currentCert!!.id, mAdapterSubjectChild.getItem(pos).id
            )
        }
    }

    private fun bindClickListeners() {
        // A title tap retries the load when there is no list yet, and otherwise opens the popup.
        tvTitle.singleClick {
            val list = certTypes
            if (list.isNullOrEmpty()) {
                loadCertTypes()
            } else {
                showSubjectPopup(list)
            }
        }
        ivOpenVip.singleClick {
            buyVip(getVipGoods()?.productPrice)
        }
        ivOrderPractice.singleClick {
            // Uses the same 30-question limit as the child items, then opens mode 0 with a child
            // id of 0.
            if (UserManager.getInstance().isVip() || allDoneCount < 30) {
                if (currentCert == null) {
                    Toast.makeText(this, "科目数据为空，请退出重试", Toast.LENGTH_SHORT).show()
                } else {
                    QuestionActivity.start(mContext, currentCert!!.name, 0, currentCert!!.id, 0)
                }
            } else {
                OpenVipDialog(mContext, "非会员用户仅可刷30题，开通会员享更多题目") {
                    buyVip(getVipGoods()?.productPrice)
                }.show()
            }
        }
        // Random practice and random test need VIP whatever the count is, and use modes 1 and 2.
        ivRandomPractice.singleClick {
            if (UserManager.getInstance().isVip()) {
                if (currentCert == null) {
                    Toast.makeText(this, "科目数据为空，请退出重试", Toast.LENGTH_SHORT).show()
                } else {
                    QuestionActivity.start(mContext, "${currentCert!!.name}-随机刷题", 1, currentCert!!.id, 0)
                }
            } else {
                OpenVipDialog(mContext, "非会员用户暂时无法使用“随机刷题”， 请开通会员后重试!") {
                    buyVip(getVipGoods()?.productPrice)
                }.show()
            }
        }
        ivRandomTest.singleClick {
            if (UserManager.getInstance().isVip()) {
                if (currentCert == null) {
                    Toast.makeText(this, "科目数据为空，请退出重试", Toast.LENGTH_SHORT).show()
                } else {
                    QuestionActivity.start(mContext, "${currentCert!!.name}-随机测试", 2, currentCert!!.id, 0)
                }
            } else {
                OpenVipDialog(mContext, "非会员用户暂时无法使用“随机测试”， 请开通会员后重试!") {
                    buyVip(getVipGoods()?.productPrice)
                }.show()
            }
        }
        // Wrong and collected questions have no VIP check; they open the folder screen with a last
        // argument of 0 or 1.
        ivWrongQuestion.singleClick {
            if (currentCert == null) {
                Toast.makeText(this, "科目数据为空，请退出重试", Toast.LENGTH_SHORT).show()
            } else {
                QuestionFolderActivity.start(mContext, currentCert!!.name, currentCert!!.id, 0)
            }
        }
        ivCollectQuestion.singleClick {
            if (currentCert == null) {
                Toast.makeText(this, "科目数据为空，请退出重试", Toast.LENGTH_SHORT).show()
            } else {
                QuestionFolderActivity.start(mContext, currentCert!!.name, currentCert!!.id, 1)
            }
        }
    }

    /**
     * The checks run in order: a fast-click guard, already VIP, a missing price, then the
     * agreement state. When the agreement is already checked, the pay-way dialog opens at once.
     * Otherwise the protocol tip dialog asks first, and confirming it marks the agreement before
     * paying. startPay gets true only when the chosen way equals "wxpay".
     */
    private fun buyVip(price: String?, vipGoodsModel: VipGoodsModel? = getVipGoods()) {
        if (ClickUtils.isFastClick()) return
        if (UserManager.getInstance().isVip()) {
            showNormalTip(topBar, "您已经是会员了")
        } else if (price.isNullOrEmpty()) {
            showPayMessage("会员数据加载失败")
        } else if (buyNow.isSelected) {
            PayWayDialog(mContext) { payWay -> startPay(TextUtils.equals(payWay, "wxpay"), vipGoodsModel) }.show()
        } else {
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    PayWayDialog(mContext) { payWay ->
                        buyNow.isSelected = true
                        startPay(TextUtils.equals(payWay, "wxpay"), vipGoodsModel)
                    }.show()
                }
            })
        }
    }

    /**
     * Builds two clickable spans. The first toggles buyNow's selected state, which buyVip treats
     * as the agreement. The second opens PrivacyActivity with argument 2.
     */
    private fun initBuyProtocolText() {
        SpanUtils().apply {
            append("我已阅读并同意")
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    buyNow.isSelected = !buyNow.isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the leading text gray instead of the default link color.
                    ds.setColor(ContextCompat.getColor(mContext, R.color.gray_95))
                }
            })
            append("《购买协议》")
            setForegroundColor(ContextCompat.getColor(mContext, R.color.orange_ECAB5E))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.start(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(ContextCompat.getColor(mContext, R.color.orange_ECAB5E))
                    // Removes the default link underline from the protocol title.
                    ds.isUnderlineText = false
                }
            })
            buyNow.text = create()
            // LinkMovementMethod is needed for the spans to receive clicks, and a highlight color
            // of 0 hides the tap highlight.
            buyNow.movementMethod = LinkMovementMethod.getInstance()
            buyNow.highlightColor = 0
        }
    }

    override fun loadGoodsData(which: Int) {
        // Only the EVENT_GOODS case updates the price. The prefix becomes empty when no goods are
        // loaded.
        if (which == EVENT_GOODS) {
            mtvPrice.setPrefixText(getVipGoods()?.productPrice ?: "")
            mtvPrice.setSuffixText(PriceFormatter.getPriceSuffix(getVipGoods()?.productKey))
        }
    }

    override fun onSaveRefresh() {
        super.onSaveRefresh()
        // Runs after the base refresh so the VIP views reflect the saved state.
        updateVipViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Any other tag is ignored.
        if (event.tag == 10004) needRefresh = true
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            loadCertTypes(position)
            // Clearing the flag makes one event cause exactly one reload.
            needRefresh = false
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_practice

    override fun getPageType(): Int = BasePayActivity.PageTypeEnum.PAGE_TYPE_SAVE.type

    override fun getAnchorView(): View = topBar

    companion object {
        /** Answered-question count taken from the first subject of the last load. */
        var allDoneCount = 0
    }
}
