/*
 * Shows a row of titles where the checked title is dark with its indicator icon shown. The other
 * titles are light grey with the icon removed.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

class MainTitleAdapter : BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.item_main_title) {
  override fun convert(holder: BaseViewHolder, item: String) {
    val tvTitle: TextView = holder.getView(R.id.tv_title)
    val icon: ImageView = holder.getView(R.id.icon)
    tvTitle.text = item

    // Both branches set colour and visibility because holders are reused. After checkPosition
    // changes, the rows must be rebound before the new state shows.
    if (getItemPosition(item) == checkPosition) {
      tvTitle.setTextColor(Color.parseColor("#121212"))
      icon.visibility = View.VISIBLE
    } else {
      tvTitle.setTextColor(Color.parseColor("#B3B3B3"))
      icon.visibility = View.GONE
    }
  }
}
