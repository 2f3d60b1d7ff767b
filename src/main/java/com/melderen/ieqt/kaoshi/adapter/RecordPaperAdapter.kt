/*
 * Lists WritingModel papers by file name, with load-more paging and an optional check icon on each
 * row. editMode decides whether the icons show, and a payload of 1 lets callers refresh only an
 * icon's selected state instead of rebinding the whole row.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melrivel.teacherexam.R

class RecordPaperAdapter : BaseQuickAdapter<WritingModel, BaseViewHolder>(R.layout.item_record_paper),
    LoadMoreModule {

    /**
     * 0 hides the check icons; any other value shows them.
     */
    private var editMode = 0

    fun setEditMode(editMode: Int) {
        this.editMode = editMode
        // Rebinds every row, since icon visibility depends on this flag for all items.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: WritingModel) {
        val ivEdit = holder.getView<ImageView>(R.id.icon_check)
        if (editMode == 0) {
            ivEdit?.visibility = View.GONE
        } else {
            ivEdit?.visibility = View.VISIBLE
            ivEdit?.isSelected = item.isSelect
        }
        holder.setText(R.id.tv_title, item.paperFileName)
    }

    override fun convert(holder: BaseViewHolder, item: WritingModel, payloads: List<Any>) {
        // Payload 1 syncs only isSelected and leaves visibility as the last full bind set it; any
        // other payload falls back to a full bind.
        if (payloads[0] == 1) {
            val ivEdit = holder.getView<ImageView>(R.id.icon_check)
            ivEdit?.isSelected = item.isSelect
        } else {
            convert(holder, item)
        }

    }

    fun getEditMode(): Int {
        return editMode
    }
}
