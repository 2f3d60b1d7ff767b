/*
 * Shows a list of drawable resource ids as images, with each Int item set directly on the row's
 * image view.
 */
package com.melderen.ieqt.kaoshi.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

class HomeToolsAdapter : BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.item_home_test_news) {
  override fun convert(holder: BaseViewHolder, item: Int) {
    bindImage(holder, item)
  }

  protected fun bindImage(holder: BaseViewHolder, item: Int) {
    holder.setImageResource(R.id.ivItemImg, item)
  }
}
