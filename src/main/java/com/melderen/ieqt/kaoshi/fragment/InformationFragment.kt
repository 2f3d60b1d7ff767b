/*
 * Shows a paged list of recruitment announcements fetched by a form POST, with scroll-to-load-more
 * paging and an image shown when the list is empty. initView builds the RecyclerView and adapter
 * before the first request, so responses always find an adapter to fill. The field page is the
 * shared cursor: requestData sends it, onDataLoaded advances it only while more pages remain, and
 * the 10003 event sets it back to 1. Tapping an item opens a detail screen by that item's id.
 */
package com.melderen.ieqt.kaoshi.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.activity.InformationDetailActivity
import com.melderen.ieqt.kaoshi.ad.AdFragment
import com.melderen.ieqt.kaoshi.adapter.InformationAdapter
import com.melderen.ieqt.kaoshi.entity.InformationDataModel
import com.melderen.ieqt.kaoshi.entity.InformationModel
import com.melderen.ieqt.kaoshi.entity.ListItemDecoration
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.fragment_information.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

class InformationFragment : AdFragment() {
    /**
     * 1-based number of the next page to request.
     */
    private var page = 1
    private var provinceId = ""
    private lateinit var mAdapterInformation: InformationAdapter
    private var clickedPosition: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.fragment_information
    }

    /**
     * The adapter must exist before requestData, because the response handlers write into it.
     */
    override fun initView() {
        topBar.addLeftTextButton("招录公告", R.id.top_bar_left_text)
        initRecyclerView()
        requestData()
        initListeners()
    }

    private fun initListeners() {

    }

    private fun initRecyclerView() {
        mAdapterInformation = InformationAdapter().apply {
            setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
            setEmptyView(createEmptyView())
        }

        rvInformation.apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(ListItemDecoration(mContext, ContextCompat.getColor(mContext, R.color.gray_E3)))
            adapter = mAdapterInformation
            // Load-more calls requestData with its defaults, so later pages never show the loading
            // dialog.
            mAdapterInformation.loadMoreModule.apply {
                isEnableLoadMore = true
                setOnLoadMoreListener { onLoadMore() }
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        clickedPosition = position
        // The cast assumes every adapter item is an InformationDataModel.
        val item = adapter.getItem(position) as InformationDataModel
        InformationDetailActivity.start(mContext, item.id)
    }

    private fun onLoadMore() {
        requestData()
    }

    private fun createEmptyView(): View {
        return ImageView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setImageResource(R.mipmap.icon_empty)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun requestData(showLoading: Boolean = false, title: String = "") {
        // The dialog appears only for a first-page reload, such as the one from doEvent.
        if (showLoading && page <= 1) {
            showLoading("正在加载...")
        }
        // RxLife.toMain delivers the result on the main thread, tied to this fragment's lifecycle.
        RxHttp.postForm("api/getRadarData").apply {
            add("userId", UserManager.getInstance().userId)
            add("limit", 20)
            add("page", page)
            add("title", "教师")
            if (provinceId.isNotEmpty()) {
                add("provinceId", provinceId)
            }
            if (!title.isNullOrEmpty()) {
                add("title", title)
            }
        }.asClass(InformationModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ model -> onDataLoaded(model) }, { throwable -> handleError(throwable) })
    }

    private fun onDataLoaded(model: InformationModel) {
        // A response with code 200 but no items counts as a failure; on page 1 that clears the
        // list and shows the empty image.
        if (model.code == 200 && !model.data.isNullOrEmpty()) {
            if (page == 1) {
                // Page 1 replaces the list; later pages append to it.
                mAdapterInformation.setList(model.data)
            } else {
                mAdapterInformation.addData(model.data!!)
            }
            // With pageCount 3: on page 2, page becomes 3 and loading continues; on page 3, the
            // load-more footer ends and is hidden.
            if (model.pageCount == page) {
                mAdapterInformation.loadMoreModule.loadMoreEnd(true)
            } else {
                page++
                mAdapterInformation.loadMoreModule.loadMoreComplete()
            }
            hideLoading()
        } else {
            onLoadFailed()
        }
    }

    private fun handleError(e: Throwable) {
        onLoadFailed()
    }

    private fun onLoadFailed() {
        hideLoading()
        // page only advances on success, so it already names the page that failed: a failed first
        // page empties the list, a failed later page keeps it and waits for a tap on the load-more row.
        if (page == 1) {
            mAdapterInformation.setList(null)
        } else {
            mAdapterInformation.loadMoreModule.loadMoreFail()
        }
    }


    /**
     * EventBus delivers this on the main thread, so it can touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            10003 -> {
                // Reloads from page 1 with the loading dialog allowed.
                page = 1
                requestData(true)
            }
        }
    }

}
