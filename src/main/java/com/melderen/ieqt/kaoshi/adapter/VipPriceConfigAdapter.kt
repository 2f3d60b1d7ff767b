/*
 * Draws each VIP product with its name, its price and its original price struck through, and marks
 * the row at checkPosition as selected so its layout can style it.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipGoodsModel
import com.melrivel.teacherexam.R

/** The VIP goods to choose from; the checked one is drawn selected. */
class VipPriceConfigAdapter :
    BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_price_vip_center) {

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // Equal items share the first one's position, so only that one can look selected.
        holder.itemView.isSelected = getItemPosition(item) == checkPosition
        holder.setText(R.id.tv_acc_name, item.accName)
        holder.setText(R.id.tv_price, "¥" + (item.productPrice ?: ""))
        val original = holder.getView<TextView>(R.id.tv_original_price)
        // A null or empty original price leaves the text blank; a null current price shows just
        // the sign.
        original.text = if (item.productOriginalPrice.isNullOrEmpty()) "" else "¥" + item.productOriginalPrice
        original.paintFlags = original.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
