/*
 * Binds news rows with a title and a plain-text preview of HTML content, with the library's
 * load-more support.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.text.Html
import android.text.Spanned
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melderen.ieqt.kaoshi.entity.MessageModel
import com.melrivel.teacherexam.R

class NewsAdapter : BaseCheckPositionAdapter<MessageModel, BaseViewHolder>(R.layout.item_news),
  com.chad.library.adapter.base.module.LoadMoreModule {

  override fun convert(holder: BaseViewHolder, item: MessageModel) {
    holder.setText(R.id.tvInfoTitle, item.title)

    // 内容经过两次 HTML 解析后去掉首尾空白
    val spanned: Spanned = Html.fromHtml(Html.fromHtml(item.content).toString())
    // The inner parse turns escaped entities such as &lt;p&gt; back into tags, and the outer parse
    // renders those tags. Trim then drops the blank lines that block tags leave at either end.
    holder.setText(R.id.tvContent, spanned.trim())
  }
}
