/*
 * Shows a list of plain strings, where the row at checkPosition (held by BaseCheckPositionAdapter)
 * gets a selected label and a visible indicator.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

class SignTypeAdapter : BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.item_sign_type) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val tvItem = holder.getView<TextView>(R.id.tv_item)
        tvItem.text = item
        if (getItemPosition(item) == checkPosition) {
            holder.getView<View>(R.id.ivIndicator).visibility = View.VISIBLE
            tvItem.isSelected = true
        } else {
            tvItem.isSelected = false
            // INVISIBLE rather than GONE keeps the indicator's space, so rows keep the same layout
            // when the selection moves.
            holder.getView<View>(R.id.ivIndicator).visibility = View.INVISIBLE
        }
    }
}
