package com.melderen.ieqt.kaoshi.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.InformationAdapter
import com.melderen.ieqt.kaoshi.entity.InformationDataModel
import com.melderen.ieqt.kaoshi.entity.InformationModel
import com.melderen.ieqt.kaoshi.entity.ListItemDecoration
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.f_2
import kotlinx.android.synthetic.main.activity_jobs.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.s

class JobsActivity : AdActivity() {
    private lateinit var mAdapterInformation: InformationAdapter
    /**
     * page is the next page to request. It only increases while the server's pageCount has not
     * been reached.
     */
    private var page = 1
    private var provinceId = ""
    private var selectedPosition = 0

    override fun getLayoutId(): Int = R.layout.activity_jobs

    override fun init() {
        topBar.p("招录公告")
        topBar.j().setOnClickListener { finish() }

        mAdapterInformation = InformationAdapter()
        mAdapterInformation.l0 { _, _, position ->
            selectedPosition = position
            val item = mAdapterInformation.getItem(position) as InformationDataModel
            InformationDetailActivity.start(mContext, item.id)
        }
        mAdapterInformation.d0(createEmptyView())
        rv_list.layoutManager = LinearLayoutManager(mContext)
        rv_list.addItemDecoration(
            ListItemDecoration(
                mContext,
                ContextCompat.getColor(mContext, R.color.gray_E3)
            )
        )
        rv_list.adapter = mAdapterInformation
        mAdapterInformation.D().y(true)
        mAdapterInformation.D().A { loadJobs() }

        loadJobs()
    }
    private fun loadJobs(
        showLoading: Boolean = false,
        title: String = ""
    ) {
        // The dialog is shown only for the first page and only when requested. doEvent is the only
        // caller passing true.
        if (showLoading && page <= 1) {
            showLoadingDialog("正在加载...")
        }
        s.u("api/getRadarData").apply {
            z("userId", UserManager.getInstance().getUserId())
            z("limit", 20)
            z("page", page)
            // Every request sends the title "教师". A non-empty title argument is set after it.
            z("title", "教师")
            // provinceId starts empty and is left out of the request while it stays empty.
            if (provinceId.isNotEmpty())
                z("provinceId", provinceId)
            if (title.isNotEmpty())
                z("title", title)
        }.c(InformationModel::class.java)
            .v(f_2.c(this))
            .b(
                { model ->
                    if (model.code == 200) {
                        // data is checked to be non-empty here, which is why the append below can
                        // use !!.
                        if (!model.data.isNullOrEmpty()) {
                            if (page == 1) {
                                mAdapterInformation.f0(model.data)
                            } else {
                                mAdapterInformation.e(model.data!!)
                            }
                            // If pageCount is 3 and page is 3, this was the last page and page
                            // stays 3. Otherwise page moves on, for example from 1 to 2.
                            if (model.pageCount == page) {
                                mAdapterInformation.D().s(false)
                            } else {
                                ++page
                                mAdapterInformation.D().r()
                            }
                            dismissLoadingDialog()
                            return@b
                        }
                    }
                    // A non-200 code and empty data both end here, the same as a request error.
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

    // 请求失败或没有数据时回退页码，第一页时清空列表
    private fun onLoadFailed() {
        dismissLoadingDialog()
        // page never drops below 1. A failure at page 1 keeps 1 and clears the list with null,
        // while a failure at page 3 sets page to 2.
        page--
        if (page < 1) page = 1
        if (page == 1) mAdapterInformation.f0(null) else mAdapterInformation.D().r()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only tag 10003 reloads the list. It shows the dialog and requests the current page, not
        // page 1.
        if (event.tag == 10003) {
            loadJobs(true)
        }
    }
}
