/*
 * Shows the papers the user has downloaded, fetched page by page from the server, with an edit
 * mode for selecting and deleting records. init sets up the top bar, the list with its load-more
 * hook and the select-all and delete buttons, then loads the first page. fetchPaperList and the
 * delete handler share the page counter: page 1 replaces the list, later pages append to it, and a
 * successful delete resets the counter to 1. The adapter's edit mode (0 normal, 1 editing) decides
 * whether a row tap opens an exam or toggles its selection, and the bottom bar cl_bottom is shown
 * only while editing.
 */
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
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_record_paper.*
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class RecordPaperActivity : AdActivity() {
    private lateinit var adapter: RecordPaperAdapter
    /**
     * Next page to request, starting at 1; it only advances after a successful response, so a
     * failed page is requested again on retry.
     */
    private var page = 1
    /**
     * Page size sent as limit, and also the threshold for deciding whether more pages exist.
     */
    private val pageSize = 20
    /**
     * Kept as a field so fetchPaperList can tap it programmatically to leave edit mode when the
     * list ends up empty.
     */
    private var editButton: Button? = null

    override fun init() {
        topBar.setTitle("真题下载记录")
        topBar.addLeftBackImageButton().setOnClickListener {
            // 200 毫秒内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // Accepts the tap only if more than 200 ms have passed since the last accepted tap on
            // this view; Checkable views always pass. For example, taps at 1000 and 1150 ms: the
            // second is dropped because 150 is not over 200.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                finish()
            }
        }
        initRecyclerView()
        
        // 设置编辑按钮
        val editBtn = topBar.addRightTextButton("编辑", R.id.top_bar_right_text)
        editButton = editBtn
        editBtn?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(it) > 200L || it is Checkable) {
                ClickTimeUtil.setLastClickTime(it, currentTimeMillis)
                // Mode 0 means normal browsing; any other value is treated as editing.
                if (adapter.getEditMode() == 0) {
                    // 进入编辑模式
                    if (adapter.data.isNullOrEmpty()) {
                        showErrorTip(topBar, "没有可编辑的记录")
                        return@setOnClickListener
                    }
                    editButton?.text = "完成"
                    adapter.setEditMode(1)
                    // The bottom bar holding the select-all and delete buttons is visible only in
                    // edit mode.
                    cl_bottom.visibility = View.VISIBLE
                } else {
                    // 退出编辑模式
                    editButton?.text = "编辑"
                    // 取消所有选中状态
                    for (item in adapter.data) {
                        // Clears selections so the next edit session starts with nothing marked.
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
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getEditMode() == 0) {
                // 非编辑模式，点击进入考试
                if (ClickUtils.isFastClick()) return@setOnItemClickListener
                val item = adapter.getItem(position)
                // In normal mode a tap opens the exam screen for that row's paper, guarded by a
                // fast-click check.
                ExamActivity.start(mContext, item)
            } else {
                // 编辑模式，点击切换选中状态
                val item = adapter.getItem(position)
                // Flips the row's selection and refreshes only that row, passing 1 as the
                // partial-update payload.
                item.isSelect = !adapter.getItem(position).isSelect
                adapter.notifyItemChanged(position, 1)
            }
        }

        // 配置加载更多
        adapter.loadMoreModule.apply {
            isEnableLoadMore = true
            isAutoLoadMore = true
            // Lets load-more fire even when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = true
            setOnLoadMoreListener {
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
            // The loading dialog is used only for page 1; later pages rely on the list's load-more
            // footer.
            showLoading()
        }

        val userId = UserManager.getInstance().getUserId()
        
        RxHttp.get("api/teacherCertification/getPaperListOnUserBuy")
            .add("userId", userId)
            .add("page", page)
            .add("limit", pageSize)
            .asParser(object : SimpleParser<Model<List<WritingModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({ response ->
                if (page == 1){
                    hideLoading()
                }
                if (response.code == 200) {
                    // 成功，更新数据
                    if (page == 1) {
                        // 第一页，清空并重新设置数据
                        adapter.setEmptyView(createEmptyView())
                        // Page 1 replaces whatever the adapter held, including data left from
                        // before a delete.
                        adapter.setList(response.data)
                        // After a delete leaves nothing, the simulated tap on the edit button
                        // (still in edit mode) switches back to normal mode and hides the bottom
                        // bar.
                        if (adapter.data.isNullOrEmpty() && autoEdit){
                            editButton?.performClick()
                        }
                    } else {
                        // 非第一页，追加数据
                        if (!response.data.isNullOrEmpty()) {
                            adapter.addData(response.data!!)
                        }
                    }

                    // 判断是否有下一页
                    val hasMore = !response.data.isNullOrEmpty() 
                            && (response.data?.size ?: 0) >= pageSize
                    // More pages are assumed only when a full page arrived: page 2 returning 20
                    // items calls loadMoreComplete, while 7 items ends loading.
                    if (hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        // The flag passed is true only when page 1 itself returned no items.
                        adapter.loadMoreModule.loadMoreEnd(page == 1 && (response.data?.size ?: 0) == 0)
                    }
                    // Advances even when the end was reached, so a later load-more request would
                    // ask for the following page.
                    page++
                } else {
                    // 失败，标记加载失败
                    if (page == 1) {
                        // On a failed page 1 after a delete, the same automatic exit from edit
                        // mode applies.
                        if (adapter.data.isNullOrEmpty() && autoEdit){
                            editButton?.performClick()
                        }
                        adapter.setEmptyView(createEmptyView())
                        adapter.loadMoreModule.loadMoreFail()
                    } else {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            }, { throwable ->
                if (page == 1) {
                    // A network or parse error on page 1 is handled like a failed response code:
                    // hide the dialog, maybe leave edit mode, show the empty view.
                    hideLoading()
                    if (adapter.data.isNullOrEmpty() && autoEdit){
                        editButton?.performClick()
                    }
                    adapter.setEmptyView(createEmptyView())
                    adapter.loadMoreModule.loadMoreFail()
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * 创建空视图
     */
    private fun createEmptyView(): android.view.View {
        // Inflated with rv_list as parent for layout parameters but not attached; the adapter
        // places it when the list is empty.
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
                for (item in adapter.data) {
                    item.isSelect = true
                }
                // Refreshes every row with payload 1 so the selection marks are redrawn.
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
                for (item in adapter.data) {
                    if (item.isSelect) {
                        // Builds a comma-separated id list, e.g. selected ids 5 and 9 give "5,9,"
                        // before trimming.
                        paperIds += "${item.id},"
                    }
                }
                
                // An empty string here means no row is selected, so no request is sent.
                if (paperIds.isEmpty()) {
                    Toast.makeText(this, "请先选择需要删除的记录", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                
                // 去掉最后一个逗号
                if (paperIds.endsWith(",")) {
                    // Removes the trailing comma, turning "5,9," into "5,9".
                    paperIds = paperIds.substring(0, paperIds.lastIndexOf(","))
                }
                
                // 显示加载对话框
                showLoading("删除中...")
                
                // 执行删除操作
                val userId = UserManager.getInstance().getUserId()
                // The server deletes the download records for the given ids in one request.
                RxHttp.postForm("api/teacherCertification/delUserPaperDownLogByUserId")
                    .add("userId", userId)
                    .add("teacherCertificationPaperIds", paperIds)
                    .asParser(object : SimpleParser<Model<WritingModel>>() {})
                    .to(RxLife.toMain(this))
                    .subscribe({ response ->
                        if (response.code == 200) {
                            hideLoading()
                            showNormalTip(topBar, "删除成功")
                            // 清空列表并重新加载第一页
                            adapter.data.clear()
                            // Resetting to page 1 makes the reload replace the list rather than
                            // append to it.
                            page = 1
                            // autoEdit true lets the reload leave edit mode if no records remain.
                            fetchPaperList(true)
                        } else {
                            hideLoading()
                            showErrorTip(topBar, "删除失败：${response.msg}")
                        }
                    }, { throwable ->
                        hideLoading()
                        showErrorTip(topBar, "删除失败：${throwable.message}")
                    })
            }
        }
    }

}
