/*
 * Renders VIP purchase options as selectable cards: the row at checkPosition gets the selected
 * background and text color, and the others get the normal ones. Rows whose zPaperWork text is
 * non-empty also show a tip label that runs an animation each time the row is bound.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipGoodsModel
import com.melrivel.teacherexam.R

class VipBuyExitRetentionAdapter :
    BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.dialog_zzvip_item) {

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        if (getItemPosition(item) == checkPosition) {
            holder.setImageResource(R.id.iv_bg, R.mipmap.bp_vip_sel)
            holder.setTextColor(R.id.tv_viptype, Color.parseColor("#FFB77C2F"))
        } else {
            holder.setImageResource(R.id.iv_bg, R.mipmap.bp_vip_nor)
            holder.setTextColor(R.id.tv_viptype, Color.parseColor("#505050"))
        }
        holder.setText(R.id.tv_viptype, item.accName)
        holder.setText(R.id.tv_price, item.zPrice)
        val tvDiscoverTips = holder.getView<TextView>(R.id.tvDiscoverTips)
        // TextUtils.isEmpty treats null and "" alike, so both hide the tip.
        if (!TextUtils.isEmpty(item.zPaperWork)) {
            tvDiscoverTips.visibility = View.VISIBLE
            tvDiscoverTips.text = item.zPaperWork
            // A fresh animation is loaded and started on every bind, so scrolling a tip back into
            // view restarts it.
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_small)
            tvDiscoverTips.animation = animation
            tvDiscoverTips.animation.start()
        } else {
            tvDiscoverTips.visibility = View.GONE
        }
    }

    init {
        // The first option starts selected.
        checkPosition = 0
    }
}
