/*
 * Binds each CollectWrongModel to a folder row showing its name and its count, with a prefix on
 * the count chosen once per adapter by the constructor's folderType.
 */
package com.melderen.ieqt.kaoshi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.CollectWrongModel
import com.melderen.ieqt.kaoshi.view.MultipleTextView
import com.melrivel.teacherexam.R

class QuestionFolderAdapter(private val folderType: Int) :
    BaseQuickAdapter<CollectWrongModel, BaseViewHolder>(R.layout.item_question_folder) {
    override fun convert(holder: BaseViewHolder, item: CollectWrongModel) {
        holder.setText(R.id.tv_title, item.name)
        // folderType 0 selects the wrong-question prefix; every other value falls through to the
        // favorites prefix.
        if (folderType == 0) {
            holder.getView<MultipleTextView>(R.id.mtv_desc).setPrefixText("错题：")
        } else {
            holder.getView<MultipleTextView>(R.id.mtv_desc).setPrefixText("收藏：")
        }
        holder.getView<MultipleTextView>(R.id.mtv_desc).setContentText(item.num.toString())
    }
}
