/*
 * Draws one answer option of a question: its index for choice questions, its HTML text, a
 * background image, text colours and an end mark. These are chosen from whether the question is
 * finished, whether this option is correct and whether the user selected it.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.OptionModel
import com.melrivel.teacherexam.R

class OptionAdapter : BaseQuickAdapter<OptionModel, BaseViewHolder>(R.layout.item_option) {
  /**
   * White text goes on the highlighted backgrounds (correct, wrong or selected), and dark grey
   * goes on the normal background.
   */
  private val selectedTextColor = "#FFFFFF"
  private val normalTextColor = "#2D2D2D"

  override fun convert(holder: BaseViewHolder, item: OptionModel) {
    val tvIndex: TextView = holder.getView(R.id.tv_option_index)
    val tvContent: TextView = holder.getView(R.id.tv_option_content)
    val ivEnd: ImageView = holder.getView(R.id.iv_end)
    val background: ImageView = holder.getView(R.id.iv_bg)

    if (item.isChoiceQuestion) {
      // 单选，多选，不定项选择题显示序号
      tvIndex.visibility = View.VISIBLE
      tvIndex.text = "${item.index}."
    } else {
      // GONE removes the index's space entirely for non-choice questions, so the content starts at
      // the row edge.
      tvIndex.visibility = View.GONE
    }

    // Option text is parsed as HTML, so any tags in it render as formatting and not as literal
    // text.
    tvContent.text = Html.fromHtml(item.option)

    // Once a question is finished, correctness wins over selection. A correct option is
    // highlighted with a tick even if it was not picked, which reveals missed answers. A wrong
    // option that was picked gets the error background and a cross, and a wrong unpicked option
    // looks normal.
    if (item.isFinished) {
      // Membership is checked by matching this option's index against correctIndies, so the index
      // must use the same form as the entries in that list.
      if (item.correctIndies.contains(item.index)) {
        background.setImageResource(R.mipmap.item_question_win)
        tvIndex.setTextColor(Color.parseColor(selectedTextColor))
        tvContent.setTextColor(Color.parseColor(selectedTextColor))
        ivEnd.visibility = View.VISIBLE
        ivEnd.setImageResource(R.mipmap.icon_question_correct)
      } else {  // else 情况包括：选中了 && 没选中
        if (item.isSelect) {
          background.setImageResource(R.mipmap.item_question_err)
          tvIndex.setTextColor(Color.parseColor(selectedTextColor))
          tvContent.setTextColor(Color.parseColor(selectedTextColor))
          ivEnd.visibility = View.VISIBLE
          ivEnd.setImageResource(R.mipmap.icon_question_wrong)
        } else {
          background.setImageResource(R.mipmap.item_question_nor)
          tvIndex.setTextColor(Color.parseColor(normalTextColor))
          tvContent.setTextColor(Color.parseColor(normalTextColor))
          ivEnd.visibility = View.GONE
        }
      }
    } else {
      // While the user is still answering, no correctness is shown. The end mark is hidden, and
      // selection alone decides between the highlighted and normal backgrounds.
      ivEnd.visibility = View.GONE
      if (item.isSelect) {
        background.setImageResource(R.mipmap.item_question_win)
        tvIndex.setTextColor(Color.parseColor(selectedTextColor))
        tvContent.setTextColor(Color.parseColor(selectedTextColor))
      } else {
        background.setImageResource(R.mipmap.item_question_nor)
        tvIndex.setTextColor(Color.parseColor(normalTextColor))
        tvContent.setTextColor(Color.parseColor(normalTextColor))
      }
    }
  }
}
