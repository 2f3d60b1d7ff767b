/*
 * Runs the VIP purchase screen: it shows the VIP plans, the benefits list, WeChat or Alipay
 * choice, the agreement checkbox, the coupon state and an optional sale banner with countdowns.
 * The base pay activity pushes data in through loadGoodsData (activity or goods events),
 * updateCouponView and onCountDownEvent, and this class redraws the views from the shared selected
 * goods and coupon state. Every purchase path goes through submitPayment, which checks its guards
 * in order and then calls startPay. Two CountDownTimerView timers (activity and coupon) are
 * started here, restarted on new data and cancelled in onDestroy.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrivel.teacherexam.R
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.activity.InformationActivity
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity
import com.melderen.ieqt.kaoshi.ad.AdConfig
import com.melderen.ieqt.kaoshi.adapter.VipContentAdapter
import com.melderen.ieqt.kaoshi.adapter.VipPriceConfigAdapter
import com.melderen.ieqt.kaoshi.dialog.BuyExitCouponTipsDialog
import com.melderen.ieqt.kaoshi.dialog.BuyExitTipsDialog
import com.melderen.ieqt.kaoshi.dialog.BuyProtocolTipDialog
import com.melderen.ieqt.kaoshi.loginAndVip.model.CouponModel
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipGoodsModel
import com.melderen.ieqt.kaoshi.util.SpanUtils
import com.melderen.ieqt.kaoshi.util.ClickUtils
import com.melderen.ieqt.kaoshi.util.click.lastClickTime
import com.melderen.ieqt.kaoshi.view.countdowntime.CountDownTimerView
import kotlinx.android.synthetic.main.activity_vip_center.*
import org.jetbrains.anko.startActivity

class VipCenterActivity : BasePayActivity() {


    override fun getPageType(): Int {

        return PageTypeEnum.PAGE_TYPE_VIP.type
    }

    /**
     * Sends each click by view identity: openVip buys the selected plan, the banner buys the first
     * plan, buyNow opens the agreement page (type 2), and viewCoupon claims a coupon.
     */
    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        if (view == openVip) {


            submitPayment(getSelectedProductPrice(), getSelectedGoods())
        } else if (view == ivVipBanner) {
            // Only activity type 3 makes the banner buyable; for any other type the banner click
            // does nothing.
            if (getVipActivityInfo().activeType != 3) {
                return
            }
            if (getVipGoodsList().isEmpty() || getVipGoodsList().size <= 0) {
                showErrorTip(topBar, "会员数据加载失败")
                return
            }


            // Buys the first listed plan at its own price, whatever plan is selected in the list.
            submitPayment(getVipGoodsList()[0].productPrice, getVipGoodsList()[0])
        } else if (view == buyNow) {

            PrivacyActivity.start(this, 2)
        } else if (view == viewCoupon) {
            if (ClickUtils.isFastClick()) {
                return
            }
            // updateCouponView sets tag 1 when there is nothing to claim (no coupon, ads disabled,
            // or already claimed), so only tag 0 goes on to claim.
            if (tvCouponDesc.tag == 1) {
                return

            }

            showNormalTip(topBar, "优惠券已领取")


            // The claim goes through the base class; the redraw arrives later through
            // updateCouponView.
            onCouponClaimed()
        }
    }

    /**
     *
     * 选择微信
     */
    private fun selectWechat(view: View) {
        // Both radio buttons are set each time so that only one payment method is ever checked.
        rbWechat.isChecked = true
        rbAlipay.isChecked = false

        updatePayIcons(true)
    }

    /**
     *
     * 选择支付宝
     */
    private fun selectAlipay(view: View) {
        rbWechat.isChecked = false
        rbAlipay.isChecked = true

        updatePayIcons(false)
    }

    /**
     *
     *
     * 微信变化
     */
    private fun onWechatCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        // Sends a user check on the radio button through the row's click handler. selectWechat
        // then sets the same value again, and CompoundButton fires no listener for an unchanged
        // state, so this does not loop.
        if (isChecked) {
            ll_wx.performClick()
        }
    }

    /**
     *
     *
     * 支付宝变化
     */
    private fun onAlipayCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            ll_ali.performClick()
        }
    }

    /**
     *
     * 初始化权益
     */
    private lateinit var mVipContentAdapter: VipContentAdapter
    /**
     * Shows a single fixed benefits image in a horizontal list.
     */
    private fun initVipContent() {
        mVipContentAdapter = VipContentAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rvVipContent.layoutManager = manager
        rvVipContent.adapter = mVipContentAdapter
        mVipContentAdapter.setList(
            listOf(
                R.mipmap.icon_vip_content1


            )
        )
    }

    /**
     *
     * 更新倒计时
     */
    private fun showCountDown(isShow: Boolean) {
        // The countdown strip and the sale banner are shown and hidden together.
        viewCountDown.visibility = if (isShow) View.VISIBLE else View.GONE


        ivVipBanner.visibility = if (isShow) View.VISIBLE else View.GONE
        if (!isShow) {
            // The coupon time tip is only forced hidden here; showing it is left to
            // updateCouponView.
            viewTimeTip.visibility = if (!isShow) View.GONE else View.VISIBLE
        }
    }






    /**
     * Shows the plan price without discount and stops the coupon timer. It is used whenever no
     * claimed coupon applies.
     */
    private fun resetPayState() {
        tvTotalPrice.text = buildPriceSpan(getSelectedProductPrice() ?: "")
        viewTimeTip.visibility = View.GONE
        downTimeViewTip.cancelDownTimer()
    }

    /**
     *
     * 更新显示
     */
    @SuppressLint("SetTextI18n")
    private fun updateOriginalPrice(productOriginalPrice: String) {
        // Three cases: a coupon in use shows its text in red without strike-through, else an
        // original price shows as "原价¥" struck through in gray, else the line is hidden.
        if (getCoupon() != null && isUseCoupon()) {
            tvOriginPrice.text = ("优惠券：" + getCoupon()?.retContent)
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red_FF4A4B))
            // inv() clears only the strike-through bit and keeps the other paint flags.
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            tvOriginPrice.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(productOriginalPrice)) {
            tvOriginPrice.text = ("原价¥" + productOriginalPrice)
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.gray_95))
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginPrice.visibility = View.VISIBLE
        } else {
            tvOriginPrice.visibility = View.GONE
        }

    }


    /**
     *
     * 设置购买协议提示文本
     */
    private fun setupAgreementText() {
        // Builds the agreement line. The plain-text span toggles buyNow.isSelected, which
        // submitPayment reads as "agreement accepted". The brown span opens the agreement page.
        val textBuilder = SpanUtils()
        textBuilder.append("请阅读并同意")
        textBuilder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                //设置文本颜色
                ds.color = Color.parseColor("#969696")
            }
        })
        textBuilder.append("《购买协议》")
        textBuilder.setForegroundColor(Color.parseColor("#723B1B"))
        textBuilder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                //设置文本颜色
                ds.color = Color.parseColor("#723B1B")
                //设置是否显示下划线
                ds.isUnderlineText = false
            }
        })
        buyNow.text = textBuilder.create()
        // ClickableSpan only gets clicks when LinkMovementMethod is set on the TextView.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        // 主要用来清除当 TextView 的点击区域为 ClickableSpan 时，设置 LinkMovementMethod 产生的点击高亮色
        buyNow.highlightColor = Color.TRANSPARENT
    }

    /**
     *
     *
     * 绑定活动内部倒计时
     */
    private fun bindCountDown(downTime: Long, countDownView: CountDownTimerView) {
        // Stops the running activity timer before restarting it, so a repeat load does not leave
        // two listeners firing.
        downTimeView.cancelDownTimer()
        countDownView.setDownTime(downTime)
        countDownView.setDownTimerListener { onCountDownFinished() }
        countDownView.startDownTimer()
    }

    private fun onCountDownFinished() {
        // When the activity ends, pay info and the coupon are reloaded from the base class, and
        // that reload redraws this screen.
        refreshPayInfo()
        refreshCoupon()
    }

    /**
     *
     *
     * Coupon倒计时
     */
    private fun bindCouponCountDown(downTime: Long, downTimeView: CountDownTimerView) {
        // The coupon timer starts only for a positive duration, a coupon in use, and a claimed
        // coupon (start time above 0). Otherwise the timer is left as it is.
        if (downTime > 0 && isUseCoupon() && (getCoupon()?.couponStartTime ?: 0) > 0) {
            downTimeViewTip.cancelDownTimer()
            // The time left is computed by the base class from the coupon's duration, mode 2 and
            // its start time.
            downTimeView.setDownTime(
                getRemainderTime(
                    getCoupon()?.downTimeMills ?: 0,
                    2,
                    getCoupon()?.couponStartTime ?: 0
                )
            )
            downTimeView.setDownTimerListener { onCouponCountDownFinished() }
            downTimeView.startDownTimer()
        }
    }

    private fun onCouponCountDownFinished() {
        // The coupon timer running out is handled the same way as the activity expiring.
        onActivityExpired()
    }

    /**
     *
     *
     * 更新Icons
     */
    private fun updatePayIcons(isWechat: Boolean) {
        if (isWechat) {
            iv_check_wx.setImageResource(R.mipmap.icon_pay_way_sel)
            iv_check_ali.setImageResource(R.mipmap.icon_pay_way_nor)
        } else {
            iv_check_wx.setImageResource(R.mipmap.icon_pay_way_nor)
            iv_check_ali.setImageResource(R.mipmap.icon_pay_way_sel)
        }
    }

    /**
     *
     *
     * 提交Payment
     */
    private fun submitPayment(productPrice: String?, goods: VipGoodsModel?) {
        // Guards in order: repeated tap, already VIP, no payment method, empty price. Only after
        // all of them does the agreement check run.
        if (ClickUtils.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip()) {
            showErrorTip(topBar, "您已经是会员了")
            return
        }
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showErrorTip(topBar, "请选择支付方式")
            return
        }
        if (productPrice.isNullOrEmpty()) {
            showPayMessage("会员数据加载失败")
            return
        }
        // If the agreement was not ticked, the dialog's buy action ticks it and then pays, so the
        // next purchase skips the dialog.
        if (buyNow.isSelected) {
            // true means WeChat and false means Alipay, since exactly one radio button is checked
            // at this point.
            startPay(rbWechat.isChecked, goods)
        } else {


            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    startPay(rbWechat.isChecked, goods)
                }
            })
        }
    }

    /**
     *
     * vip setUp
     */
    private lateinit var mVipConfigAdapter: VipPriceConfigAdapter
    private fun initVipConfig() {
        mVipConfigAdapter = VipPriceConfigAdapter()
        val layoutMananger = LinearLayoutManager(this)
        layoutMananger.orientation = LinearLayoutManager.HORIZONTAL
        rvVipConfig.layoutManager = layoutMananger
        rvVipConfig.adapter = mVipConfigAdapter
        // Plan taps are handled in onVipConfigItemClick, which keeps the selection in the base
        // class.
        mVipConfigAdapter.setOnItemClickListener { adapter, view, position ->
            onVipConfigItemClick(adapter, view, position)
        }
    }

    private fun onVipConfigItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Marks the row in the adapter first, then stores the same item as the selected goods that
        // the price, coupon and payment code read.
        mVipConfigAdapter.checkPosition(position)

        setSelectedGoods(mVipConfigAdapter.getItem(position))

        // Shows the full plan price. A claimed coupon's discount comes back only when
        // updateCouponView runs again.
        tvTotalPrice.text = buildPriceSpan(getSelectedGoods()?.productPrice ?: "")
        tvTotalDesc.text = "/" + (getSelectedGoods()?.accName ?: "")
        updateOriginalPrice(getSelectedGoods()?.productOriginalPrice ?: "")
        // Tells the base class that the selected goods changed.
        onGoodsReady()
    }


    /**
     *
     *
     *
     * 拦截退出
     */
    override fun showBuyExitTips() {

        // A non-VIP with coupons gets the coupon dialog, and one without gets the plain exit
        // dialog. A VIP leaves at once through the base behavior.
        if (!UserManager.getInstance().isVip()) {
           if (getUserInfo().couponList != null && !getUserInfo().couponList.isNullOrEmpty()) {
                // Passes the activity timer's current remaining milliseconds so the dialog can
                // show the same countdown.
                BuyExitCouponTipsDialog.showDialog(
                    mContext,
                    getUserInfo(),
                    downTimeView.currentMills,
                    object : BuyExitCouponTipsDialog.VipTipListener {
                        override fun doBuy() {
                            showNormalTip(topBar, "优惠券已领取")

                            // Claiming from the exit dialog keeps the user on the page. Only
                            // doClose goes on to the base exit.
                            onCouponClaimed()
                        }

                        override fun doClose() {
                            // Calls the base class version; calling showBuyExitTips here would
                            // reopen this dialog.
                            super@VipCenterActivity.showBuyExitTips()
                        }
                    })
                return
            }
            BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                override fun doClose() {
                    super@VipCenterActivity.showBuyExitTips()
                }
            })
        } else {
            super.showBuyExitTips()
        }
    }

    override fun initViews() {
        super.initViews()

        topBar.setTitle("会员中心").setTextColor(Color.BLACK)

        // The back button asks for the exit tips first and does not close the page directly.
        val leftBtn = topBar.addLeftBackImageButton()
        leftBtn.setOnClickListener(View.OnClickListener {
            showBuyExitTips()
        })
        topBar.setBackgroundAlpha(0)


        initVipConfig()
        initVipContent()

        setupAgreementText()

        ll_wx.setOnClickListener { selectWechat(it) }

        ll_ali.setOnClickListener { selectAlipay(it) }

        rbWechat.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onWechatCheckedChange(
                buttonView,
                isChecked
            )
        }
        rbAlipay.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onAlipayCheckedChange(
                buttonView,
                isChecked
            )
        };

        // Selects WeChat by default, through the same click path a user tap takes.
        ll_wx.performClick();

        // Opens the information page; a tap within 200 ms of the last accepted one is ignored.
        bg_vip_doc.setOnClickListener(DebouncedClickListener(bg_vip_doc, 200))

    }


    @SuppressLint("SetTextI18n")
    override fun loadGoodsData(eventType: Int) {
        when (eventType) {
            EVENT_ACTIVITY -> {

                // With no activity time left, the countdown and banner are hidden and no activity
                // images or titles are loaded.
                if (getVipActivityInfo().downTimeMills <= 0) {
                    showCountDown(false)
                    return
                }
                showCountDown(true)


                // Mode 1 turns the activity duration into the time still remaining.
                val activityDownTime =
                    getRemainderTime(getVipActivityInfo().downTimeMills, 1);
                val couponDownTime = getCoupon()?.downTimeMills ?: 0;
                bindCountDown(activityDownTime, downTimeView)

                // Restarts the coupon timer too, since the activity data may arrive after the
                // coupon.
                bindCouponCountDown(couponDownTime, downTimeViewTip)
                Glide.with(this).load(getVipActivityInfo().saleBanner)
                    .placeholder(R.mipmap.bg_banner1)
                    .error(R.mipmap.bg_banner1)
                    .into(ivVipBanner)




                Glide.with(this)
                    .load(getVipActivityInfo().backgroundUrl)
                    .placeholder(R.mipmap.bg_vip)
                    .error(R.mipmap.bg_vip)
                    .into(ivTopBackground)

                // Loads the image as a bitmap so it can become the countdown strip's background,
                // which an ImageView target could not set.
                Glide.with(mContext).asBitmap()
                    .error(R.mipmap.bg_red_solid)
                    .load(getVipActivityInfo().imageUrl).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            val drawable: Drawable = BitmapDrawable(resources, resource)




                            viewCountDown.setBackground(drawable)
                        }
                    })
                // The title gets a full-width colon so the countdown reads after it.
                tvActivityTitle.text = getVipActivityInfo().activeName +"："
                updateOriginalPrice(getSelectedGoods()?.productOriginalPrice?:"")
            }
            EVENT_GOODS -> {
                // Replaces the plan list, then checks each plan flagged isSelect == 1.
                mVipConfigAdapter.setNewData(getVipGoodsList())


                for ((index, vipModel) in getVipGoodsList().withIndex()) {
                    if (vipModel.isSelect == 1) {
                        mVipConfigAdapter.checkPosition(index)
                    }
                }
                tvTotalDesc.text = "/" + (getSelectedGoods()?.accName ?: "")
                updateOriginalPrice(getSelectedGoods()?.productOriginalPrice?:"")
            }
            else -> {
            }
        }
    }

    /**
     * Only the activity timer's end hides the countdown UI here.
     */
    override fun onCountDownEvent(eventType: Int) {
        when (eventType) {
            EVENT_ACTIVITY -> {
                showCountDown(false)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateCouponView(coupon: CouponModel?) {
        // No coupon: the coupon row is hidden and the full price is shown.
        if (coupon == null) {
            viewCoupon.visibility = View.GONE
            tvCouponDesc.text = getSelectedGoods()?.accName + "暂无优惠券"
            tvCouponDesc.tag = 1
            resetPayState()
        } else if (coupon.couponStartTime <= 0) {
            // A coupon not yet claimed (start time 0 or less) can be claimed only while ads are
            // enabled; otherwise it shows as no coupon.
            viewCoupon.visibility = View.VISIBLE
            if (!AdConfig.isDisabled()) {
                tvCouponDesc.text = "点击领取优惠劵，最高享0元购"
                tvCouponDesc.tag = 0
            } else {
                tvCouponDesc.text = getSelectedGoods()?.accName + "暂无优惠券"
                tvCouponDesc.tag = 1
            }
            resetPayState()
        } else {
            // A claimed coupon shows its value and amount and marks the row as claimed.
            viewCoupon.visibility = View.VISIBLE
            tvCouponDesc.text =
                "${coupon.vipValueByValue}优惠券立减${coupon.price}"

            tvCouponDesc.tag = 1
            val selectedProductPrice = getSelectedProductPrice()
            // For example, a plan price of "30" goes through the base calcDiscountPrice, and its
            // result replaces the total price.
            val discountPrice =
                calcDiscountPrice(selectedProductPrice ?: "")
            tvTotalPrice.text = buildPriceSpan(discountPrice)
            viewTimeTip.visibility = View.VISIBLE

            val couponDownTime = getCoupon()?.downTimeMills ?: 0;
            bindCouponCountDown(couponDownTime, downTimeViewTip)
            // The coupon's own text is used as the time tip only when a plan is selected and the
            // text is not empty.
            if (getSelectedGoods() == null || TextUtils.isEmpty(coupon.retContent)) {
                tvCouponTimeTip.text = "距离优惠结束仅剩"
            } else {
                tvCouponTimeTip.text = coupon.retContent
            }
        }

        updateOriginalPrice(getSelectedGoods()?.productOriginalPrice?:"")
    }

    /**
     * Both timers are cancelled before super so their listeners cannot run refresh or expiry code
     * after the page is gone.
     */
    override fun onDestroy() {
        //销毁timer
        downTimeView?.cancelDownTimer();
        downTimeViewTip?.cancelDownTimer();

        super.onDestroy()

    }

    /**
     * 防止重复点击，点击后打开资料页
     */
    inner class DebouncedClickListener(
        private val target: View,
        private val intervalMs: Long,
    ) : View.OnClickListener {

        /**
         * The last accepted click time is stored on the target view, so a rejected click does not
         * push the window further. With a 200 ms interval, clicks at 1000 and 1150 open once; a
         * click at 1250 (250 after 1000) opens again.
         */
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()

            // A Checkable target skips the time check and always opens.
            if (now - target.lastClickTime > intervalMs || target is Checkable) {
                target.lastClickTime = now
                startActivity(Intent(mContext, InformationActivity::class.java))
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Users who are not logged in are sent to login with isBuy set instead of opening
            // this page.
            val isLogin = UserManager.getInstance().isLogin()
            if (isLogin) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.launch(context, isBuy = true)
            }
        }
    }

    /**
     * The top bar is returned as the view that the base class anchors to.
     */
    override fun getAnchorView(): View {
        return topBar
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_center
    }
}
