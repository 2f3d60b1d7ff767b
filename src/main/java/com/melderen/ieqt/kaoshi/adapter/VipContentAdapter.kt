/*
 * Shows each perk as one image: the item is a drawable id set on the row's picture, with no text
 * or click handling here.
 */
package com.melderen.ieqt.kaoshi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

/** The VIP perks, one picture each. */
class VipContentAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_vip_content) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_content, item)
    }
}
