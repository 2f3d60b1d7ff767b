/*
 * Shows a drop-down list of CertTypeModel items in a popup, reports a tapped row through
 * ItemClickListener and then closes. initData builds the RecyclerView and adapter during
 * construction. refreshSelectedItem marks the row whose id matches. The show overrides set the
 * downward animation again before each display.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melderen.ieqt.kaoshi.adapter.SubjectPopupListAdapter
import com.melderen.ieqt.kaoshi.base.BaseBindingPopupWindow
import com.melderen.ieqt.kaoshi.databinding.LayoutListPopupWindowBinding
import com.melderen.ieqt.kaoshi.entity.CertTypeModel
import com.melderen.ieqt.kaoshi.entity.ListItemDecoration
import com.melrivel.teacherexam.R

class PracticeSubjectPopupWindow @JvmOverloads constructor(context: Context, private val listData: MutableList<CertTypeModel>) : BaseBindingPopupWindow<LayoutListPopupWindowBinding>(context) {
    /**
     * These properties are declared above init, so their null initializers run first; placed below
     * it, they would reset the adapter built by initData to null.
     */
    private var mAdapter: SubjectPopupListAdapter? = null
    private var mListener: ItemClickListener? = null

    init {
        initData()
    }

    override val darkViewId: Int
        get() = mBinding.viewDark.id

    override fun initAnimStyle(context: Context) {
        super.initAnimStyle(context)
        setAnimStyleDown(context, mBinding.layoutContent)
    }

    private fun initData() {
        mAdapter = SubjectPopupListAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.addItemDecoration(ListItemDecoration(context))
        mBinding.recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mAdapter?.checkPosition(position) == true) {
                mListener?.onItemClick(this, adapter, view, position)
                dismiss()
            }
        }
        mAdapter?.setNewInstance(listData)
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Calls checkPosition for each item whose id equals selectedId, in list order; when the list
     * is empty or no id matches, no row is touched.
     */
    fun refreshSelectedItem(selectedId: Int) {
        if (listData.isNotEmpty()) {
            listData.forEachIndexed { index, t ->
                if(t.id==selectedId){
                    mAdapter?.checkPosition(index)
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.layout_list_popup_window

    /**
     * 设置点击事件
     * @param listener  ItemClickListener
     */
    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    /**
     * 设置背景图片
     * @param resId 资源id
     */
    fun setPopupWindowBackground(resId: Int): PracticeSubjectPopupWindow {
        // A resId of zero or below keeps the current background, and the popup is returned so that
        // calls can be chained.
        if (resId > 0) mBinding.layoutContent.setBackgroundResource(resId)
        return this
    }

    /**
     * 设置列表宽度
     * @param width 列表宽度
     */
    fun setViewWidth(width: Int): PracticeSubjectPopupWindow {
        // Replaces the content's layout params entirely, so any earlier margins or weight are
        // lost; the height is set to wrap-content.
        mBinding.layoutContent.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        return this
    }

    override fun showAsDropDown(anchor: View) {
        setAnimStyleDown(context, mBinding.layoutContent)
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) {
        setAnimStyleDown(context, mBinding.layoutContent)
        super.showAsDropDown(anchor, xOff, yOff)
    }

    /**
     * 列表点击事件接口
     */
    fun interface ItemClickListener {
        fun onItemClick(popup: PracticeSubjectPopupWindow?, adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }
}
