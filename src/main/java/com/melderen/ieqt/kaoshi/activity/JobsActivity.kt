/*
 * Shows a paged list of job notices fetched with a form POST, opens the detail screen for a tapped
 * notice, and reloads from the first page when an EventBus event with the matching tag arrives.
 * loadJobs serves the first load, each load-more request and the event reload. page is the cursor
 * they share, and it advances only after a page that has data and is not the last. Success fills
 * or extends the adapter. Any failed, empty or non-200 reply goes to onLoadFailed, which decides
 * by page whether to clear the list or let load-more retry.
 */
package com.melderen.ieqt.kaoshi.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.InformationAdapter
import com.melderen.ieqt.kaoshi.entity.InformationModel
import com.melderen.ieqt.kaoshi.entity.ListItemDecoration
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_jobs.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

class JobsActivity : AdActivity() {
    private lateinit var mAdapterInformation: InformationAdapter
    private var page = 1
    private var provinceId = ""
    private var selectedPosition = 0

    override fun getLayoutId(): Int = R.layout.activity_jobs

    override fun init() {
        topBar.setTitle("招录公告")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        mAdapterInformation = InformationAdapter()
        mAdapterInformation.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            val item = mAdapterInformation.getItem(position)
            InformationDetailActivity.start(mContext, item.id)
        }
        // A full-size image centered inside its bounds, set as the adapter's empty view for when
        // the list holds no items.
        mAdapterInformation.setEmptyView(createEmptyView())
        rv_list.layoutManager = LinearLayoutManager(mContext)
        rv_list.addItemDecoration(
            ListItemDecoration(
                mContext,
                ContextCompat.getColor(mContext, R.color.gray_E3)
            )
        )
        rv_list.adapter = mAdapterInformation
        mAdapterInformation.loadMoreModule.isEnableLoadMore = true
        mAdapterInformation.loadMoreModule.setOnLoadMoreListener { loadJobs() }

        loadJobs()
    }
    private fun loadJobs(
        showLoading: Boolean = false,
        title: String = ""
    ) {
        // The loading dialog appears only when asked for and only for the first page, so load-more
        // requests run without it.
        if (showLoading && page <= 1) {
            showLoading("正在加载...")
        }
        RxHttp.postForm("api/getRadarData").apply {
            add("userId", UserManager.getInstance().getUserId())
            add("limit", 20)
            add("page", page)
            add("title", "教师")
            // Optional filters are sent only when they hold a value.
            if (provinceId.isNotEmpty())
                add("provinceId", provinceId)
            if (title.isNotEmpty())
                add("title", title)
        }.asClass(InformationModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model ->
                    if (model.code == 200) {
                        if (!model.data.isNullOrEmpty()) {
                            // Page 1 replaces the whole list, which is how the event reload drops
                            // stale items. Later pages append.
                            if (page == 1) {
                                mAdapterInformation.setList(model.data)
                            } else {
                                mAdapterInformation.addData(model.data!!)
                            }
                            // Paging ends when the page just shown equals the server's pageCount.
                            // For example, with pageCount 3, pages 1 and 2 step page up and page 3
                            // ends it.
                            if (model.pageCount == page) {
                                mAdapterInformation.loadMoreModule.loadMoreEnd(false)
                            } else {
                                ++page
                                mAdapterInformation.loadMoreModule.loadMoreComplete()
                            }
                            hideLoading()
                            // This return lets the shared failure call below run only for a
                            // non-200 code or an empty or null data list.
                            return@subscribe
                        }
                    }
                    onLoadFailed()
                }, { throwable ->
                    onLoadFailed()
                })
    }
    private fun createEmptyView(): View {
        return ImageView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setImageResource(R.mipmap.icon_empty)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    // 请求失败或没有数据时：第一页时清空列表，之后的页保留已加载的列表
    private fun onLoadFailed() {
        // The dialog is hidden here too, since a failed first load may have shown it.
        hideLoading()
        // page only advances on success, so it already names the page that failed; the load-more
        // row waits for a tap to ask for it again.
        if (page == 1) mAdapterInformation.setList(null) else mAdapterInformation.loadMoreModule.loadMoreFail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only tag 10003 reloads the list. It shows the dialog and requests page 1.
        if (event.tag == 10003) {
            page = 1
            // page is reset before the call, so the reply goes through the page 1 branch and
            // replaces the list.
            loadJobs(true)
        }
    }
}
