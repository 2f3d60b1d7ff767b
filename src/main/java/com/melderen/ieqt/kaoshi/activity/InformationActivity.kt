package com.melderen.ieqt.kaoshi.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.p.d_2
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.InformationPkgAdapter
import com.melderen.ieqt.kaoshi.entity.InformationBean
import com.melderen.ieqt.kaoshi.entity.InformationList
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.f_2
import kotlinx.android.synthetic.main.activity_information.*
import rxhttp.wrapper.param.s

class InformationActivity : AdActivity() {
    /**
     * pageNum is the next page to request. It only advances after a successful, non-empty page.
     */
    private var pageSize = 20
    private var pageNum = 1
    private lateinit var mAdapter: InformationPkgAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_information
    }

    override fun init() {
        topBar.p("复习资料中心")
        topBar.j().setOnClickListener { view -> finish() }
        setupAdapter()
        loadData()
    }

    fun setupAdapter() {
        mAdapter = InformationPkgAdapter()
        rv_list.layoutManager = GridLayoutManager(mContext, 2, 1, false)
        rv_list.adapter = mAdapter
        mAdapter.l0(object : d_2 {
            override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                InformationPreviewActivity.start(mContext, mAdapter.getItem(position) as InformationBean)
            }
        })
        mAdapter.D().y(true)

        mAdapter.D().x(true)
        mAdapter.D().z(true)
        // Loading more calls loadData again, which requests the current pageNum.
        mAdapter.D().A {
            loadData()
        }
    }

    private fun loadData() {
        s.p("api/vip/queryCommodity").z("appid", "YOUR_APP_ID")
            .z("pageSize", pageNum)
            .z("limit", pageSize)
            .c(InformationList::class.java)
            .v(f_2.c(this))
            .b(
                { list ->
                    if (list.code == 200) {
                        if (!list.data.isNullOrEmpty()) {
                            // 第一页替换数据，之后的页追加
                            if (pageNum == 1) {
                                mAdapter.g0(list.data)
                            } else {
                                mAdapter.e(list.data)
                            }
                            // With pageSize 20 and count 45, page 2 covers 40 items and page 3
                            // covers 60, which is at least 45, so page 3 is the last.
                            if (list.count <= pageSize * pageNum) {
                                mAdapter.D().s()
                            } else {
                                mAdapter.D().r()
                            }
                            pageNum++
                        } else {
                            // A missing or empty data list shows the empty layout and leaves
                            // pageNum unchanged.
                            mAdapter.c0(R.layout.item_file_empty)
                            mAdapter.D().s()
                        }
                    } else {
                        // A non-200 code and a request error are handled the same way. pageNum is
                        // kept, so the next attempt asks for the same page.
                        mAdapter.c0(R.layout.item_file_empty)
                        mAdapter.D().u()
                    }
                }, { throwable ->
                    mAdapter.c0(R.layout.item_file_empty)
                    mAdapter.D().u()
                })
    }
}
