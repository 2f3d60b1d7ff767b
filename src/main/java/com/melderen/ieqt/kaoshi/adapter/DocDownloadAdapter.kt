/*
 * Binds document download rows from MessageModel items, showing the title, a download count label
 * and a time. Each row also has an underlined link whose text and colour depend on whether the
 * current user is a VIP.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.MessageModel
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melrivel.teacherexam.R

class DocDownloadAdapter(context: Context) :
  BaseCheckPositionAdapter<MessageModel, BaseViewHolder>(R.layout.item_doc_download) {

  /**
   * This is the constructor's Context. It is used only to resolve the link colours in convert.
   */
  private var mContext: Context = context

  override fun convert(holder: BaseViewHolder, item: MessageModel) {
    holder.setText(R.id.tvInfoTitle, item.title)
    holder.setText(R.id.tvInfoTag, "${item.downloadCount}人下载")
    holder.setText(R.id.tvInfoTime, item.time)
    val tv: TextView = holder.getView(R.id.tvDownloadDoc)
    // Assigning paintFlags replaces any flags the TextView already had, so anti-aliasing is turned
    // back on in the next line.
    tv.paintFlags = Paint.UNDERLINE_TEXT_FLAG //下划线
    tv.paint.isAntiAlias = true //抗锯齿

    // VIP state is read on each bind, so visible rows only change after the list is rebound.
    if (UserManager.getInstance().isVip()) {
      tv.text = "下载资料"
      tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
    } else {
      tv.text = "VIP免费"
      tv.setTextColor(ContextCompat.getColor(mContext, R.color.orange_FF7C44))
    }
  }
}
