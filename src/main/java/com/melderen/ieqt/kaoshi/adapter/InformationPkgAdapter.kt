/*
 * Shows package items as a remote cover image plus the package name, with the library's load-more
 * support.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.InformationBean
import com.melrivel.teacherexam.R

class InformationPkgAdapter :
  BaseQuickAdapter<InformationBean, BaseViewHolder>(R.layout.item_information_pgk),
  com.chad.library.adapter.base.module.LoadMoreModule {

  override fun convert(holder: BaseViewHolder, item: InformationBean) {
    // Glide loads commodityImage into the row image and shows the launcher icon until the image
    // arrives. Loading into a recycled ImageView replaces that view's earlier request.
    Glide.with(context).load(item.commodityImage).placeholder(R.mipmap.ic_launcher).into(
      holder.getView<ImageView>(R.id.img)
    )

    holder.setText(R.id.tv_title, item.commodityName)
  }
}
