/*
 * Shows resource package rows with a cover image, a name and a download count. A placeholder icon
 * is chosen from the school-level keyword in the name, and the divider below the last row is
 * hidden.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.InformationBean
import com.melrivel.teacherexam.R

class MainResourceAdapter : BaseQuickAdapter<InformationBean, BaseViewHolder>(R.layout.item_main_resource) {

  /**
   * Keywords are checked in order: high school, then middle school, then primary. A name
   * containing both 高中 and 初中 gets the high school icon. Any name matching none of them, including
   * an empty one, gets the kindergarten icon.
   */
  private fun pickDefaultIcon(s: String): Int {
    return when {
      s.contains("高中") -> R.mipmap.icon_default_high
      s.contains("初中") -> R.mipmap.icon_default_middle
      s.contains("小学") -> R.mipmap.icon_default_primary
      else -> R.mipmap.icon_default_kindergarten
    }
  }

  override fun convert(holder: BaseViewHolder, item: InformationBean) {
    // The level-based icon shows while the remote commodityImage loads.
    Glide.with(context).load(item.commodityImage).placeholder(pickDefaultIcon(item.commodityName)).into(
      holder.getView<ImageView>(R.id.icon)
    )
    holder.setText(R.id.tv_title, item.commodityName)
    holder.setText(R.id.tv_download_count, "${item.downCount}人已下载")

    // INVISIBLE keeps the last row's height unchanged. Other rows set VISIBLE explicitly so that
    // recycled holders do not stay hidden.
    if (getItemPosition(item) == itemCount - 1) {
      holder.getView<View>(R.id.split).visibility = View.INVISIBLE
    } else {
      holder.getView<View>(R.id.split).visibility = View.VISIBLE
    }
  }
}
