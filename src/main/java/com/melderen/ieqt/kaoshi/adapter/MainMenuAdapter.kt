/*
 * Shows menu buttons whose icons are drawable resource ids. The menu list is passed in through the
 * constructor and becomes the adapter's data.
 */
package com.melderen.ieqt.kaoshi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.melrivel.teacherexam.R

class MainMenuAdapter : BaseQuickAdapter<Int, BaseViewHolder> {
  constructor(menus: MutableList<Int>) : super(R.layout.item_main_menu, menus)

  override fun convert(holder: BaseViewHolder, item: Int) {
    bindMenuIcon(holder, item)
  }

  protected fun bindMenuIcon(holder: BaseViewHolder, item: Int) {
    holder.getView<QMUIAlphaImageButton>(R.id.btn_menu).setImageResource(item)
  }
}
