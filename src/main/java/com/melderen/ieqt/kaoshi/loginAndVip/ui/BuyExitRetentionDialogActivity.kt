/*
 * Reuses `BasePayActivity`'s goods loading and payment. `initViews` sets up a horizontal list.
 * `loadGoodsData` fills it and checks the goods to preselect. `buy` hands the selection to
 * `startPay` once the user picks a pay way in `PayWayDialog`. As a `PAGE_TYPE_DIALOG_VIP` page, it
 * finishes with `RESULT_OK` after a confirmed payment.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderen.ieqt.kaoshi.adapter.VipBuyExitRetentionAdapter
import com.melderen.ieqt.kaoshi.dialog.PayWayDialog
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipGoodsModel
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.activity_buy_exit_retention_dialog.*
import org.jetbrains.anko.startActivity

/**
 * The retention screen shown when the pay sheet is left after trying to pay: the goods with their
 * price per day or month, the one tried first selected; buying asks for the pay way.
 */
class BuyExitRetentionDialogActivity : BasePayActivity() {

    /**
     * Set in `initViews`, which `init` runs before any load, so `loadGoodsData` can use it.
     */
    private lateinit var mAdapter: VipBuyExitRetentionAdapter

    override fun getLayoutId(): Int = R.layout.activity_buy_exit_retention_dialog

    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type

    override fun getAnchorView(): View = tvTitle

    override fun initViews() {
        mAdapter = VipBuyExitRetentionAdapter()
        rvVipConfig.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvVipConfig.adapter = mAdapter
        // Both the adapter's check mark and the base selection change, so `buy` takes the goods
        // that are shown as checked.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.checkPosition(position)
            setSelectedGoods(mAdapter.getItem(position))
        }
        tvBuy.setOnClickListener { buy() }
        // Close finishes at once, without going through `showBuyExitTips`.
        tvClose.setOnClickListener { finish() }
    }

    override fun loadGoodsData(eventType: Int) {
        // `EVENT_ACTIVITY` is ignored; only the VIP centre loads a sale.
        if (eventType != EVENT_GOODS) return
        mAdapter.setList(vipGoodsList)
        val key = intent.getStringExtra("productKey")
        // The goods named by the launching intent win. When its key is not in the list, the base
        // selection is checked instead, and when neither is found, nothing is checked.
        var index = vipGoodsList.indexOfFirst { it.productKey == key }
        if (index < 0) index = vipGoodsList.indexOf(selectedGoods)
        if (index >= 0) {
            mAdapter.checkPosition(index)
            setSelectedGoods(vipGoodsList[index])
        }
    }

    private fun buy() {
        // A VIP user is stopped here, before any pay way is asked for.
        if (UserManager.getInstance().isVip) {
            showPayMessage("您已经是会员了")
            return
        }
        val goods = selectedGoods
        if (goods == null) {
            showPayMessage("会员数据加载失败")
            return
        }
        // `startPay` treats any pay way other than "wxpay" as Alipay.
        PayWayDialog(mContext) { payWay -> startPay(payWay == "wxpay", goods) }.show()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, goods: VipGoodsModel?) {
            context.startActivity<BuyExitRetentionDialogActivity>("productKey" to goods?.productKey)
        }
    }
}
