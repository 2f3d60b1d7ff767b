/*
 * Shows certificate subject rows with the name, the question count and study progress as a
 * percentage. The divider under the last row is hidden.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.CertTypeModel
import com.melderen.ieqt.kaoshi.util.PriceCalculator
import com.melrivel.teacherexam.R

class MainCertAdapter : BaseQuickAdapter<CertTypeModel, BaseViewHolder>(R.layout.item_main_cert) {
  override fun convert(holder: BaseViewHolder, item: CertTypeModel) {
    holder.setText(R.id.tv_title, item.name)
    holder.setText(R.id.tv_count, "共${item.count}题")
    // Progress is doneCount divided by count, times 100, formatted to 2 places. doneCount is
    // converted to Double first, so this is not integer division; 15 of 60 gives 25.0. A zero
    // count gives 0.0 instead of dividing by zero.
    holder.setText(
      R.id.tv_progress,
      "学习进度：${PriceCalculator.format(if (item.count == 0) 0.0 else item.doneCount.toDouble() / item.count.toInt() * 100, 2)}%"
    )

    // The last row hides its divider with INVISIBLE, which keeps the row height the same. Other
    // rows set VISIBLE explicitly because a recycled holder may still be hidden.
    if (getItemPosition(item) == itemCount - 1) {
      holder.getView<View>(R.id.split).visibility = View.INVISIBLE
    } else {
      holder.getView<View>(R.id.split).visibility = View.VISIBLE
    }
  }
}
