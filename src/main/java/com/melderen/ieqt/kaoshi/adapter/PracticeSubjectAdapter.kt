/*
 * Shows practice subject rows with the subject name, a progress bar and a done/total label, all
 * taken from CertTypeModel.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.CertTypeModel
import com.melrivel.teacherexam.R

class PracticeSubjectAdapter : BaseQuickAdapter<CertTypeModel, BaseViewHolder>(R.layout.item_practice_subject) {
  override fun convert(baseViewHolder: BaseViewHolder, item: CertTypeModel) {
    val tvTitle: TextView = baseViewHolder.getView(R.id.tvSubject)
    val progressBar: ProgressBar = baseViewHolder.getView(R.id.progressBar)
    val max = item.totalCountValue
    val current = item.doneCountValue
    tvTitle.text = item.name
    // max is set before progress, so progress is clamped against the new maximum and not the old
    // one. For example, 30 of 50 fills 60% and reads "30/50". If max is 0, the bar stays empty
    // while the label still shows current/0.
    progressBar.max = max
    progressBar.progress = current
    baseViewHolder.setText(R.id.tvTotalTopic, "$current/$max")
  }
}
