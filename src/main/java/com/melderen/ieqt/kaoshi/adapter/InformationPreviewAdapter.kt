/*
 * Shows preview images from a list of image address strings, one image per row.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

class InformationPreviewAdapter :
  BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_information_preview) {

  override fun convert(holder: BaseViewHolder, item: String) {
    // Images load at their original size instead of being scaled to the view. Both source and
    // decoded results are cached on disk, and the requests are fetched at high priority. RGB_565
    // is preferred, which uses half the memory per pixel of ARGB_8888 but drops transparency.
    Glide.with(context)
      .load(item)
      .placeholder(R.mipmap.ic_launcher)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
      .priority(Priority.HIGH)
      .format(DecodeFormat.PREFER_RGB_565)
      .into(holder.getView<ImageView>(R.id.img))
  }
}
