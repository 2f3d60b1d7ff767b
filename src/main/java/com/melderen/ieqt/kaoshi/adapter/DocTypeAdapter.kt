/*
 * Shows document type labels as a selectable list and marks the label at the checked position as
 * selected.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

class DocTypeAdapter : BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.item_doc_download_type) {
  override fun convert(holder: BaseViewHolder, item: String) {
    val tv: TextView = holder.getView(R.id.tv_item)
    tv.text = item
    // The position comes from looking the string up in the data, so duplicate labels resolve to
    // the first match's position.
    tv.isSelected = getItemPosition(item) == checkPosition
  }
}
