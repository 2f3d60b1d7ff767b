/*
 * Shows a list of plain strings, binding each one as the title text of an attachment row.
 */
package com.melderen.ieqt.kaoshi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

class AttachmentAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_attachment) {
  override fun convert(holder: BaseViewHolder, item: String) {
    holder.setText(R.id.tvTitle, item)
  }
}
