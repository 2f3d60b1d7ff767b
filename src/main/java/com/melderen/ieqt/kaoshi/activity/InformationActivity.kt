/*
 * Loads a paged list of review-material packages into a two-column grid and opens a preview screen
 * for the tapped package. init calls loadData once, and the adapter's load-more module calls it
 * again each time the user nears the end. pageNum is the cursor shared by these calls. It rises
 * only after a page arrives with data, so a failed request is retried with the same page.
 */
package com.melderen.ieqt.kaoshi.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.InformationPkgAdapter
import com.melderen.ieqt.kaoshi.entity.InformationList
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_information.*
import rxhttp.wrapper.param.RxHttp

class InformationActivity : AdActivity() {
    private var pageSize = 20
    private var pageNum = 1
    private lateinit var mAdapter: InformationPkgAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_information
    }

    override fun init() {
        topBar.setTitle("复习资料中心")
        topBar.addLeftBackImageButton().setOnClickListener { view -> finish() }
        setupAdapter()
        loadData()
    }

    fun setupAdapter() {
        mAdapter = InformationPkgAdapter()
        // Two spans, orientation 1 (vertical), not reversed.
        rv_list.layoutManager = GridLayoutManager(mContext, 2, 1, false)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                InformationPreviewActivity.start(mContext, mAdapter.getItem(position))
            }
        })
        mAdapter.loadMoreModule.isEnableLoadMore = true

        mAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more fires even when the first page does not fill the screen, so a short first page
        // still triggers the request for the next one.
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun loadData() {
        RxHttp.get("api/vip/queryCommodity").add("appid", "YOUR_APP_ID")
            .add("pageSize", pageNum)
            .add("limit", pageSize)
            .asClass(InformationList::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { list ->
                    if (list.code == 200) {
                        if (!list.data.isNullOrEmpty()) {
                            // 第一页替换数据，之后的页追加
                            if (pageNum == 1) {
                                mAdapter.setNewInstance(list.data)
                            } else {
                                mAdapter.addData(list.data)
                            }
                            // Paging stops once the pages requested cover the server's total. For
                            // example, with count 45 and pageSize 20, page 1 (45 > 20) and page 2
                            // (45 > 40) keep going, and after page 3 the check 45 <= 60 ends it.
                            if (list.count <= pageSize * pageNum) {
                                mAdapter.loadMoreModule.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreModule.loadMoreComplete()
                            }
                            pageNum++
                        } else {
                            // An empty page ends paging for good, whether it is the first page or
                            // a later one.
                            mAdapter.setEmptyView(R.layout.item_file_empty)
                            mAdapter.loadMoreModule.loadMoreEnd()
                        }
                    } else {
                        mAdapter.setEmptyView(R.layout.item_file_empty)
                        // A non-200 code marks load-more as failed, so pageNum stays put and a
                        // retry asks for the same page.
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }, { throwable ->
                    mAdapter.setEmptyView(R.layout.item_file_empty)
                    mAdapter.loadMoreModule.loadMoreFail()
                })
    }
}
