package com.melderen.ieqt.kaoshi.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.activity.means.ExamActivity
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.RecordPaperAdapter
import com.melderen.ieqt.kaoshi.entity.Model
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melderen.ieqt.kaoshi.util.ClickUtils
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.f_2
import kotlinx.android.synthetic.main.activity_record_paper.*
import rxhttp.wrapper.param.s
import rxhttp.wrapper.parse.d_2

class RecordPaperActivity : AdActivity() {
    private lateinit var adapter: RecordPaperAdapter
    private var page = 1
    private val pageSize = 20
    private var editButton: Button? = null

    override fun init() {
        topBar.p("真题下载记录")
        topBar.j().setOnClickListener {
            // 200 毫秒内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within 200 ms of the last one on this view are dropped, but Checkable views
            // always pass.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                finish()
            }
        }
        initRecyclerView()
        
        // 设置编辑按钮
        val editBtn = topBar.n("编辑", R.id.top_bar_right_text)
        editButton = editBtn
        editBtn?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                if (adapter.getEditMode() == 0) {
                    // 进入编辑模式
                    if (adapter.u().isNullOrEmpty()) {
                        showWarning(topBar, "没有可编辑的记录")
                        return@setOnClickListener
                    }
                    editButton?.text = "完成"
                    adapter.setEditMode(1)
                    cl_bottom.visibility = View.VISIBLE
                } else {
                    // 退出编辑模式
                    editButton?.text = "编辑"
                    // 取消所有选中状态
                    for (item in adapter.u()) {
                        // Selections are cleared on leaving edit mode so the next edit session and
                        // the delete button start with nothing selected.
                        item.isSelect = false
                    }
                    adapter.setEditMode(0)
                    cl_bottom.visibility = View.GONE
                }
            }
        }
        
        // 设置全选和删除按钮
        bindActionButtons()
    }

    override fun getLayoutId(): Int = R.layout.activity_record_paper

    private fun initRecyclerView() {
        // 初始化 RecyclerView
        rv_list.layoutManager = LinearLayoutManager(mContext)
        adapter = RecordPaperAdapter()
        rv_list.adapter = adapter
        // 设置 item 点击事件
        adapter.l0 { _, _, position ->
            if (adapter.getEditMode() == 0) {
                // 非编辑模式，点击进入考试
                if (ClickUtils.isFastClick()) return@l0
                val item = adapter.getItem(position)
                ExamActivity.start(mContext, item)
            } else {
                // 编辑模式，点击切换选中状态
                val item = adapter.getItem(position)
                item.isSelect = !adapter.getItem(position).isSelect
                // Passing a payload lets the adapter rebind the row partially instead of rebinding
                // it in full.
                adapter.notifyItemChanged(position, 1)
            }
        }

        // 配置加载更多
        adapter.D().apply {
            y(true)
            x(true)
            z(true)
            A {
                fetchPaperList()
            }
        }

        // 初始加载数据
        fetchPaperList()
    }

    /**
     * 数据加载方法 - 获取用户下载的试卷列表
     */
    private fun fetchPaperList(autoEdit: Boolean = false) {
        // 显示加载对话框
        if (page == 1) {
            // Only the first page shows the loading dialog, and later pages rely on the load-more
            // footer instead.
            showLoading()
        }

        val userId = UserManager.getInstance().getUserId()
        
        s.p("api/teacherCertification/getPaperListOnUserBuy")
            .z("userId", userId)
            .z("page", page)
            .z("limit", pageSize)
            .f(object : d_2<Model<List<WritingModel>>>() {})
            .v(f_2.c(this))
            .b({ response ->
                if (page == 1){
                    hideLoading()
                }
                if (response.code == 200) {
                    // 成功，更新数据
                    if (page == 1) {
                        // 第一页，清空并重新设置数据
                        adapter.d0(createEmptyView())
                        // The empty view is set before the data, so it shows whenever the first
                        // page has no items.
                        adapter.g0(response.data)
                        if (adapter.u().isNullOrEmpty() && autoEdit){
                            // After a delete the adapter is still in edit mode, so this click
                            // leaves edit mode and hides the bottom bar once no records remain.
                            editButton?.performClick()
                        }
                    } else {
                        // 非第一页，追加数据
                        if (!response.data.isNullOrEmpty()) {
                            // The null-or-empty check above makes the non-null assertion hold
                            // here.
                            adapter.e(response.data!!)
                        }
                    }

                    // 判断是否有下一页
                    val hasMore = !response.data.isNullOrEmpty() 
                            && (response.data?.size ?: 0) >= pageSize
                    if (hasMore) {
                        adapter.D().r()
                    } else {
                        // The flag is true only when the first page came back with no items.
                        adapter.D().s(page == 1 && (response.data?.size ?: 0) == 0)
                    }
                    // The page advances only after a successful response, so a failed request
                    // leaves it unchanged and the retry asks for the same page again.
                    page++
                } else {
                    // 失败，标记加载失败
                    if (page == 1) {
                        // After a delete the list was already cleared, so a failed reload still
                        // leaves edit mode here.
                        if (adapter.u().isNullOrEmpty() && autoEdit){
                            editButton?.performClick()
                        }
                        adapter.d0(createEmptyView())
                        adapter.D().u()
                    } else {
                        adapter.D().u()
                    }
                }
            }, { throwable ->
                if (page == 1) {
                    hideLoading()
                    if (adapter.u().isNullOrEmpty() && autoEdit){
                        editButton?.performClick()
                    }
                    adapter.d0(createEmptyView())
                    adapter.D().u()
                } else {
                    adapter.D().u()
                }
            })
    }

    /**
     * 创建空视图
     */
    private fun createEmptyView(): android.view.View {
        val emptyView = LayoutInflater.from(mContext).inflate(
            R.layout.item_file_empty,
            rv_list,
            false
        )
        emptyView.findViewById<TextView>(R.id.tv_tip).text = "暂无记录"
        return emptyView
    }

    /**
     * 绑定全选和删除按钮
     */
    private fun bindActionButtons() {
        // 全选按钮
        btn_all.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                // 全选所有项目
                for (item in adapter.u()) {
                    item.isSelect = true
                }
                // The same payload is used for every row, so all rows refresh their selection in
                // place.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, 1)
            }
        }
        
        // 删除按钮
        btn_del.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                // 获取所有选中的项目ID
                var paperIds = ""
                for (item in adapter.u()) {
                    if (item.isSelect) {
                        paperIds += "${item.id},"
                    }
                }
                
                // An empty string means no row is selected, so no request is sent.
                if (paperIds.isEmpty()) {
                    Toast.makeText(this, "请先选择需要删除的记录", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                
                // 去掉最后一个逗号
                if (paperIds.endsWith(",")) {
                    // This strips the trailing separator, for example "3,7," becomes "3,7".
                    paperIds = paperIds.substring(0, paperIds.lastIndexOf(","))
                }
                
                // 显示加载对话框
                showLoadingTip("删除中...")
                
                // 执行删除操作
                val userId = UserManager.getInstance().getUserId()
                s.u("api/teacherCertification/delUserPaperDownLogByUserId")
                    .z("userId", userId)
                    .z("teacherCertificationPaperIds", paperIds)
                    .f(object : d_2<Model<WritingModel>>() {})
                    .v(f_2.c(this))
                    .b({ response ->
                        if (response.code == 200) {
                            hideLoading()
                            showSuccess(topBar, "删除成功")
                            // 清空列表并重新加载第一页
                            adapter.u().clear()
                            page = 1
                            fetchPaperList(true)
                        } else {
                            hideLoading()
                            showWarning(topBar, "删除失败：${response.msg}")
                        }
                    }, { throwable ->
                        hideLoading()
                        showWarning(topBar, "删除失败：${throwable.message}")
                    })
            }
        }
    }

}
