/*
 * A popup list of SingleText entries for picking one. show refills the adapter from list each
 * time, convert shows each entry's title and sets the TextView's selected state from
 * getItemSelect, and onCreate wires taps, which close the popup first and then pass the tapped
 * entry to the listener given to addListener.
 */
package com.melderen.ieqt.kaoshi.view.sigle

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.melrivel.teacherexam.R

/**
 * A drop-down list of [list] under the filter it is attached to; the chosen entry is marked. A tap
 * closes it and hands the entry to the listener. The list is read again each time it shows, so
 * entries added or marked since then appear.
 */
class SingleSelectView<T : SingleText>(context: Context, private val list: List<T>) : PartShadowPopupView(context) {

    private var listener: ((T) -> Unit)? = null

    private val adapter = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_single_select) {
        override fun convert(holder: BaseViewHolder, item: T) {
            holder.setText(R.id.tvTitle, item.getTitleText())
            holder.getView<TextView>(R.id.tvTitle).isSelected = item.getItemSelect()
        }
    }

    fun addListener(listener: (T) -> Unit): SingleSelectView<T> {
        // Only one listener is kept; a second call replaces the first. Returns this for chaining
        // before show.
        this.listener = listener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.view_single_select

    /**
     * Caps the popup at half the screen height; longer lists scroll inside it.
     */
    override fun getMaxHeight(): Int = context.resources.displayMetrics.heightPixels / 2

    override fun onCreate() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            listener?.invoke(adapter.getItem(position))
        }
    }

    override fun show(): BasePopupView {
        // The list is set before super.show so the rows are ready when the popup appears.
        adapter.setList(list)
        return super.show()
    }
}
