/*
 * Lists CertTypeModel names in a popup and marks the row whose adapter position equals
 * checkPosition with a selected title and a visible tag.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.CertTypeModel
import com.melrivel.teacherexam.R

class SubjectPopupListAdapter :
    BaseCheckPositionAdapter<CertTypeModel, BaseViewHolder>(R.layout.item_popup_list_subject) {
    override fun convert(holder: BaseViewHolder, item: CertTypeModel) {
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        tvTitle.text = item.name
        // Compares against the holder's adapterPosition rather than looking the item up, so equal
        // items in different rows are told apart.
        val selected = checkPosition == holder.adapterPosition
        tvTitle.isSelected = selected
        holder.getView<View>(R.id.ivSelectTag).visibility =
            if (selected) View.VISIBLE else View.GONE
    }

    init {
        // The first row starts selected.
        checkPosition = 0
    }
}
