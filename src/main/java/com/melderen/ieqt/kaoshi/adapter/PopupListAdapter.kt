/*
 * Shows a popup list of CommonModel titles, and the first entry starts as the checked position.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.CommonModel
import com.melrivel.teacherexam.R

class PopupListAdapter : BaseCheckPositionAdapter<CommonModel, BaseViewHolder>(R.layout.item_popup_window_list) {
  init {
    checkPosition = 0
  }

  override fun convert(holder: BaseViewHolder, item: CommonModel) {
    // Only the title is bound here. checkPosition does not change how a row is drawn.
    val tv: TextView = holder.getView(R.id.tvTitle)
    tv.text = item.title
  }
}
