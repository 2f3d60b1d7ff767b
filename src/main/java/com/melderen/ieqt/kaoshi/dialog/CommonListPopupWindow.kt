/*
 * Popup window that shows a list of CommonModel items and reports a tapped item to an optional
 * listener before dismissing itself. The adapter is built and filled from the caller's list during
 * construction, and refreshSelectedItem later changes the selected flags in that same list and
 * hands it back to the adapter. The width and background setters return the popup so calls can be
 * chained, and both showAsDropDown overloads apply the downward animation before showing.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melderen.ieqt.kaoshi.adapter.PopupListAdapter
import com.melderen.ieqt.kaoshi.base.BaseBindingPopupWindow
import com.melderen.ieqt.kaoshi.databinding.LayoutListPopupWindowBinding
import com.melderen.ieqt.kaoshi.entity.CommonModel
import com.melderen.ieqt.kaoshi.entity.ListItemDecoration
import com.melrivel.teacherexam.R

class CommonListPopupWindow(context: Context, private val listData: MutableList<CommonModel>) :
    BaseBindingPopupWindow<LayoutListPopupWindowBinding>(context) {
    /**
     * Assigned in the init block, so it is non-null in every method called after construction.
     */
    private var adapter: PopupListAdapter? = null
    /**
     * Read when an item is tapped, not when the adapter is built, so a listener set after
     * construction still receives taps; while it is null a tap only dismisses.
     */
    private var mListener: ItemClickListener? = null

    init {
        initData()
    }

    private fun initData() {
        adapter = PopupListAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.addItemDecoration(ListItemDecoration(context))
        mBinding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { adapter, view, position ->
            mListener?.onItemClick(this@CommonListPopupWindow, adapter, view, position)
            // Runs after the listener returns.
            dismiss()
        }
        adapter?.setList(listData)
    }

    override val darkViewId: Int
        get() = mBinding.viewDark.id


    override val layoutId: Int
        get() = R.layout.layout_list_popup_window

    override fun initAnimStyle(context: Context) {
        super.initAnimStyle(context)
        setAnimStyleDown(context, mBinding.layoutContent)
    }

    override fun initView() {
        super.initView()
    }

    fun refreshSelectedItem(id: Int) {
        // An empty list is left alone and the adapter is not refreshed.
        if (listData.isNotEmpty()) {
            listData.forEach {
                // With ids 1, 2, 3 and id 2, only the second item is selected; an id not in the
                // list clears every selection.
                it.isSelect = it.id == id
            }
            adapter?.setList(listData)
        }
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    fun setPopupWindowBackground(background: Int): CommonListPopupWindow {
        // A resource id of zero or less is ignored and the current background stays.
        if (background > 0) {
            mBinding.layoutContent.setBackgroundResource(background)
        }
        return this
    }

    /**
     * 设置弹窗内容区域宽度
     *
     * @param viewWidth 设置宽度，注意不是弹窗宽度, 单位:px
     * @return PopupWindow
     */
    fun setViewWidth(viewWidth: Int): CommonListPopupWindow {
        // Sets only the content area; the height wraps its content, and the LinearLayout params
        // assume the content area sits inside a LinearLayout.
        mBinding.layoutContent.layoutParams = LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return this
    }

    override fun showAsDropDown(anchor: View) {
        // Applied on each show, before the base class displays the popup.
        setAnimStyleDown(context, mBinding.layoutContent)
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        setAnimStyleDown(context, mBinding.layoutContent)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    interface ItemClickListener {
        fun onItemClick(
            popupWindow: CommonListPopupWindow?,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        )
    }
}
