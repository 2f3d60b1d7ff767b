/*
 * Binds job information rows with a title, a time and a location prefix built from the province
 * name.
 */
package com.melderen.ieqt.kaoshi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.InformationDataModel
import com.melderen.ieqt.kaoshi.view.MultipleTextView
import com.melrivel.teacherexam.R

class MainJobAdapter :
  BaseQuickAdapter<InformationDataModel, BaseViewHolder>(R.layout.item_main_job) {

  override fun convert(holder: BaseViewHolder, item: InformationDataModel) {
    holder.setText(R.id.tv_title, item.title)

    // A null or empty province name gives an empty prefix. Otherwise the name is followed by a
    // middle dot before the tag text.
    val noProvince = (item.provinceName?.isEmpty() ?: true)
    holder.getView<MultipleTextView>(R.id.mtv_location).setPrefixText(if (noProvince) "" else "${item.provinceName}·")
    holder.setText(R.id.tv_time, item.time)
  }
}
