/*
 * Shows a dialog-style VIP purchase sheet on top of the payment flow in BasePayActivity. The base
 * class delivers goods through loadGoodsData, which fills a horizontal list. Tapping an item marks
 * it as chosen and records it with setSelectedGoods. The payment method lives in the selected
 * flags of ivWechat and ivAlipay, and agreement consent lives in buyNow's selected flag. pay
 * checks these values before calling startPay. It also sets payClicked, which showBuyExitTips
 * later reads to pick between a retention screen and the normal exit tip.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity
import com.melderen.ieqt.kaoshi.adapter.VipPriceConfigAdapter
import com.melderen.ieqt.kaoshi.dialog.BuyExitTipsDialog
import com.melderen.ieqt.kaoshi.dialog.BuyProtocolTipDialog
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipGoodsModel
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.ClickUtils
import com.melderen.ieqt.kaoshi.util.SpanUtils
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.activity_vip_pay.*

/**
 * des:VIP支付界面
 */
class VipPayActivity : BasePayActivity() {
    // Set to true once pay passes its checks, even if the user then declines the agreement dialog,
    // and never reset. It makes closing the sheet open the retention screen.
    private var payClicked = false
    override fun loadGoodsData(code: Int) {
        // Goods are bound only for EVENT_GOODS. setCheckPosition is then called, in list order, for
        // every item whose isSelect is 1.
        if (code == EVENT_GOODS) {
            // The list is replaced first, so the indices passed to checkPosition match positions
            // in vipGoodsList.
            mVipConfigAdapter.setList(vipGoodsList)
            for (index in vipGoodsList.indices) {
                val goodsModel = vipGoodsList[index]
                if (goodsModel.isSelect == 1) {
                    mVipConfigAdapter.checkPosition(index)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_pay
    }

    override fun getAnchorView(): View {
        return topBar
    }

    override fun initViews() {
        // Stretches the window to full width and height so the sheet fills the screen, whatever
        // the window's default size is.
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        // Closing goes through showBuyExitTips, so the close icon may show a retention or tip
        // dialog instead of closing at once.
        ivClose.setOnClickListener { showBuyExitTips() }
        tvVipDesc.text = "开通" + resources.getString(com.melrivel.teacherexam.R.string.app_name) + "会员享如下5大权益"
        // WeChat is selected by default, so pay's "choose a method" check fails only after both
        // flags have been cleared.
        ivWechat.isSelected = true
        initAgreementText()
        initVipConfigList()
    }

    /**
     * 适配器
     */
    private lateinit var mVipConfigAdapter: VipPriceConfigAdapter
    private fun initVipConfigList() {
        mVipConfigAdapter = VipPriceConfigAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvVipConfig.layoutManager = layoutManager
        rvVipConfig.adapter = mVipConfigAdapter
        // Each tap updates the checked item, the selected goods and the agreement text. Rebuilding
        // the text only replaces buyNow's text, so the consent flag is kept.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.checkPosition(position)
            val goodsModel = mVipConfigAdapter.getItem(position)
            setSelectedGoods(goodsModel)
            initAgreementText()
        }
    }

    private fun initAgreementText() {
        val spanUtils: SpanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // Tapping the lead-in text toggles buyNow's selected flag, which pay reads as agreement
        // consent.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.setSelected(!buyNow.isSelected())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
            }
        }
        )
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.orange_ECAB5E))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens PrivacyActivity with argument 2.
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.orange_ECAB5E)
                ds.isUnderlineText = false //设置超链接没有下划线
            }
        })
        buyNow.text = spanUtils.create()
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpans.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.setHighlightColor(Color.TRANSPARENT) //设置点击后的颜色为透明
    }

    fun vipBtnClick(view: View) {
        when (view) {
            // WeChat and Alipay act as radio buttons: each branch selects one flag and clears the
            // other.
            viewWechat -> {
                //微信支付
                ivWechat.setSelected(true)
                ivAlipay.setSelected(false)
            }

            viewAlipay -> {
                //支付宝支付
                ivWechat.setSelected(false)
                ivAlipay.setSelected(true)
            }

            openVip -> {
                pay(selectedProductPrice)
            }

            // Hands off to the full VIP center and closes this sheet, which plays the exit
            // animation set in finish.
            tvGoVip -> {
                VipCenterActivity.start(mContext)
                finish()
            }
        }
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    // The default selectedGoods is read from the field at call time. The checks run in a fixed
    // order: double click, already a VIP, no payment method, then an empty price. Each failed
    // check shows a message and stops.
    private fun pay(productPrice: String?, selectedGoods: VipGoodsModel? = this.selectedGoods) {
        if (ClickUtils.isDoubleClick()) {
            return
        }
        if (UserManager.getInstance().isVip) {
            showPayMessage("您已经是会员了")
            return
        }
        if (!ivAlipay.isSelected && !ivWechat.isSelected) {
            showPayMessage("请选择支付方式")
            return
        }
        if ((productPrice == null) || productPrice.isEmpty()) {
            showPayMessage("会员数据加载失败")
        } else {
            payClicked = true
            // With consent already given, payment starts at once. Otherwise the protocol dialog's
            // doBuy sets consent and then starts payment with the same arguments.
            if (buyNow.isSelected) {
                startPay(ivWechat.isSelected, selectedGoods)
            } else {
                BuyProtocolTipDialog.showDialog(mContext,
                    object : BuyProtocolTipDialog.TipListener {
                        override fun doBuy() {
                            buyNow.isSelected = true
                            startPay(ivWechat.isSelected, selectedGoods)
                        }
                    })
            }
        }
    }

    // Pairs with the animations in onCreate: the sheet comes in with down_in and leaves with
    // down_out, while the screen underneath plays down_silent.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.down_silent, R.anim.down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.down_in, R.anim.down_silent)
    }


    // A non-VIP who has pressed pay, with selected goods that have a non-empty zPrice, gets the
    // retention screen, and the base exit is skipped. Other non-VIPs see the exit tip, and only
    // its close action runs the base behaviour. VIPs go straight to the base behaviour.
    override fun showBuyExitTips() {
        if (!UserManager.getInstance().isVip) {
            if (payClicked) {
                if ((selectedGoods != null) && !TextUtils.isEmpty(
                        selectedGoods!!.zPrice
                    )
                ) {
                    BuyExitRetentionDialogActivity.launch(
                        mContext,
                        selectedGoods
                    )
                    return
                }
            }
            BuyExitTipsDialog.showVipDialog(
                mContext,
                object : BuyExitTipsDialog.VipTipListener {
                    override fun doClose() {
                        // The label on super is needed because a plain super here would refer to
                        // the anonymous listener's supertype, not to BasePayActivity.
                        super@VipPayActivity.showBuyExitTips()
                    }
                })
        } else {
            super.showBuyExitTips()
        }
    }
}
