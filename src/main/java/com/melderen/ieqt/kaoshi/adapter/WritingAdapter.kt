/*
 * Binds downloadable WritingModel files to rows showing name, download count and size, with
 * load-more support. When the adapter is built with showDivider, every row but the last shows a
 * separator line.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melrivel.teacherexam.R
import java.math.BigDecimal
import java.math.RoundingMode

class WritingAdapter(private val showDivider: Boolean = false) :
    BaseQuickAdapter<WritingModel, BaseViewHolder>(R.layout.item_writing), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WritingModel) {
        holder.setText(R.id.paperFileName, item.paperFileName)
        holder.setText(R.id.downloadCount, "${item.downloadCount}人下载")
        holder.setText(
            R.id.fileSize,
            BigDecimal(item.fileSize).divide(
                BigDecimal(1024)
            )
                .setScale(2, RoundingMode.HALF_UP).toString() + "MB"
        )
        // Without showDivider, the split view is left as the layout defines it.
        if (showDivider) {
            if (getItemPosition(item) == data.size - 1) {
                holder.getView<View>(R.id.split).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.split).visibility = View.VISIBLE
            }
        }

    }
}
