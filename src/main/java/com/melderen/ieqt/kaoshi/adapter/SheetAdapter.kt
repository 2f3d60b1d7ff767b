/*
 * Draws the answer sheet: one numbered cell per QuestionModel, styled by whether it was answered
 * and, if so, whether it was answered correctly.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.graphics.Color
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.melrivel.teacherexam.R

class SheetAdapter :
    BaseCheckPositionAdapter<QuestionModel, BaseViewHolder>(R.layout.item_sheet), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: QuestionModel) {
        val tvSheet = holder.getView<QMUIAlphaTextView>(R.id.tv_sheet)
        // Numbers are 1-based from the item's list position, so the item at index 0 shows "1".
        tvSheet.text = (getItemPosition(item) + 1).toString()
        // Unfinished questions get the neutral style whatever isCorrect holds; isCorrect matters
        // only once isFinished is true.
        if (item.isFinished) {
            if (item.isCorrect) {
                tvSheet.setBackgroundResource(R.mipmap.icon_sheet_win)
                tvSheet.setTextColor(Color.WHITE)
            } else {
                tvSheet.setBackgroundResource(R.mipmap.icon_sheet_err)
                tvSheet.setTextColor(Color.parseColor("#CE192F"))
            }
        } else {
            tvSheet.setBackgroundResource(R.mipmap.icon_sheet_nor)
            tvSheet.setTextColor(Color.parseColor("#B3B3B3"))
        }
    }
}
