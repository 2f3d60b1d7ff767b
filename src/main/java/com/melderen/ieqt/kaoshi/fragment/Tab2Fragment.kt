/*
 * Shows a paged list of exam papers that can be filtered by subject, year and province, each
 * chosen from a popup single-select list. initView sets up the adapter and starts both the first
 * page load and the subject load. Each filter pick stores its value in type, year or province,
 * resets mPage to 1 and reloads; null means the filter is off. Load-more requests the current
 * mPage, which advances after each successful response that is not an empty list. An EventBus
 * event refreshes one listed paper's download count.
 */
package com.melderen.ieqt.kaoshi.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.OnClick
import com.melderen.ieqt.kaoshi.activity.means.ExamActivity
import com.melderen.ieqt.kaoshi.ad.AdFragment
import com.melderen.ieqt.kaoshi.adapter.WritingAdapter
import com.melderen.ieqt.kaoshi.entity.Model
import com.melderen.ieqt.kaoshi.entity.SelectString
import com.melderen.ieqt.kaoshi.entity.TypeModel
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.view.sigle.SingleSelectView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_tab2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

class Tab2Fragment : AdFragment() {
    /**
     * Backing list for the adapter: page 1 hands it over with setNewInstance, and later pages
     * append to it before notifying.
     */
    private val writingList = ArrayList<WritingModel>()
    /**
     * Subject options: a selected "不限" head entry followed by the server's items, or nothing when
     * the load failed, so it holds 0 or at least 2 entries.
     */
    private val typeList = ArrayList<TypeModel>()
    /**
     * Year and province options are passed to their popups, and the select flag marks the current
     * choice.
     */
    private val yearList = ArrayList<SelectString>()
    private val provinceList = ArrayList<SelectString>()
    /**
     * Each popup is built on the first tap of its label and reused after that.
     */
    private var yearPopup: BasePopupView? = null
    private var subjectPopup: BasePopupView? = null
    private var provincePopup: BasePopupView? = null
    /**
     * Holds the chosen TypeModel's id as a string, not its name.
     */
    private var type: String? = null//科目
    private var province: String? = null//省份
    private var year: String? = null//年份
    private lateinit var mAdapter: WritingAdapter
    /**
     * Next page to request, counting from 1.
     */
    private var mPage = 1
    /** The paper-list request in flight; a new one replaces it, so an older filter's answer is dropped. */
    private var writingRequest: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Province popup order after its leading "不限" entry.
         */
        val provinceNames = arrayListOf<String>(
            "北京",
            "安徽",
            "福建",
            "甘肃",
            "广东",
            "广西",
            "贵州",
            "海南",
            "河北",
            "河南",
            "黑龙江",
            "湖北",
            "湖南",
            "吉林",
            "江苏",
            "江西",
            "辽宁",
            "内蒙古",
            "宁夏",
            "青海",
            "山东",
            "山西",
            "陕西",
            "上海",
            "四川",
            "天津",
            "西藏",
            "新疆",
            "云南",
            "浙江",
            "重庆"
        )
    }

    /**
     * 加载科目列表
     */
    private fun loadTypeList() {
        // With end = start + 2, the loop adds 2000, 2001 and 2002, then "不限", and the reversal
        // gives 不限, 2002, 2001, 2000: the default on top and the newest year next.
        val start: Int = 2000
        val end = Calendar.getInstance().get(Calendar.YEAR)


        // Clearing first stops repeated calls from the subject filter tap from duplicating
        // entries. Years and provinces are built once, so such a call keeps their selection.
        typeList.clear()
        if (yearList.isEmpty()) {
            for (i in start..end) {
                yearList.add(SelectString(i.toString()))
            }
            yearList.add(SelectString("不限", true))
            yearList.reverse()
            // "不限" goes in first and selected, so no province filter is the default.
            provinceList.add(SelectString("不限",true))
            for (name in provinceNames) {
                provinceList.add(SelectString(name))
            }
        }

        val request =
            RxHttp.postForm("api/teacherCertification/getSomeCertificationTypeList")
        request.asParser(TypeListParser())
            .to(RxLife.toMain(this))
            .subscribe({ resp: Model<List<TypeModel>> ->
                val code = resp.code
                // Only a 200 code with non-empty data fills typeList, with a selected "不限"
                // prepended.
                if (code == 200) {
                    val data = resp.data
                    if (!data.isNullOrEmpty()) {
                        typeList.add(TypeModel("不限", true))
                        typeList.addAll(data)
                    }
                }

                // Covers a subject tap made before the types arrived: the popup already exists and
                // opens once the data lands. The load started from initView has no popup yet, so
                // nothing opens.
                if (typeList.size > 1){
                    if (subjectPopup!=null&&!subjectPopup!!.isShow){
                        subjectPopup!!.show()
                    }
                }
                // Below 2 means nothing beyond the "不限" entry was loaded, which here is an empty
                // list.
                if (typeList.size < 2){
                    showErrorTip(recycler_file,"数据异常")
                }

            }) { throwable: Throwable? ->
                showErrorTip(recycler_file,"数据异常")
            }
    }

    /**
     * 加载试卷列表
     */
    private fun loadWritingList() {
        // The spinner shows for every call, including load-more pages.
        showLoading()
        val request =
            RxHttp.postForm("/api/teacherCertification/getPaperListByParam")
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("type", type)
        request.add("year", year)
        request.add("provinceName", province)
        // 20 papers per page; the filter params go as they stand, null when off.
        request.add("limit", 20)
        request.add("page", mPage)
        writingRequest?.dispose()
        writingRequest = request.asParser(WritingListParser())
            .to(RxLife.toMain(this))
            .subscribe({ resp: Model<List<WritingModel>> ->
                hideLoading()
                val code = resp.code
                if (code == 200) {
                    // Page 1, including the first page after a filter change, replaces the list;
                    // later pages append.
                    if (mPage == 1) {
                        writingList.clear()
                        resp.data?.let { writingList.addAll(it) }
                        mAdapter.setNewInstance(writingList)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        resp.data?.let { writingList.addAll(it) }
                        mAdapter.notifyDataSetChanged()
                    }
                    val data = resp.data
                    // A null data field takes the else branch and still advances mPage. Only an
                    // empty list does not: it marks the end of the list.
                    if (data != null && data.isEmpty()) {
                        mAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        mPage++
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    // A non-200 response for the first page empties the list; a later page keeps it.
                    if (mPage == 1) writingList.clear()
                    mAdapter.notifyDataSetChanged()
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            }) { throwable: Throwable? ->
                hideLoading()
                // The error path leaves mPage unchanged, so the next load-more asks for the same
                // page again.
                finishLoadMore()
            }
    }

    /**
     * 选择年份
     */
    private fun onYearSelected(selectString: SelectString) {
        // Clearing every flag first leaves exactly one year entry selected.
        for (i in yearList) {
            i.select = false
        }

        selectString.select = true
        // "不限" restores the default label in the dark color; any other choice shows its name in
        // the accent color.
        if (selectString.name == "不限") {
            tv_year.text = "年份筛选"
            tv_year.setTextColor(Color.parseColor("#FF171717"))
        } else {
            tv_year.text = selectString.name
            tv_year.setTextColor(Color.parseColor("#1989FD"))
        }

        year = if (selectString.name == "不限") null else selectString.name
        // A filter change restarts paging, so the success branch replaces the old results instead
        // of appending to them.
        mPage = 1
        loadWritingList()
    }

    /**
     * 选择科目
     */
    private fun onTypeSelected(typeModel: TypeModel) {
        for (i in typeList) {
            i.select = false
        }
        typeModel.select = true
        if (typeModel.name == "不限") {
            tv_subject.text = "资格证类型筛选"
            tv_subject.setTextColor(Color.parseColor("#FF171717"))
        } else {
            tv_subject.text = typeModel.name
            tv_subject.setTextColor(Color.parseColor("#1989FD"))
        }
        // Unlike year and province, the server receives the subject's id.
        type = if (typeModel.name == "不限") null else typeModel.id.toString()
        mPage = 1
        loadWritingList()
    }

    /**
     * 选择省份
     */
    private fun onProvinceSelected(selectString: SelectString) {
        for (i in provinceList) {
            i.select = false
        }

        selectString.select = true
        if (selectString.name == "不限") {
            tv_province.text = "省份筛选"
            tv_province.setTextColor(Color.parseColor("#FF171717"))
        } else {
            tv_province.text = selectString.name
            tv_province.setTextColor(Color.parseColor("#1989FD"))
        }
        // Turns the "不限" choice into null, which switches the province filter off.
        province = if (selectString.name == "不限") null else selectString.name

        mPage = 1
        loadWritingList()
    }

    /**
     * Ends the load-more spinner. mPage advances only on success, so a failed request leaves it on
     * the page to retry.
     */
    private fun finishLoadMore() {
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    /**
     * 初始化界面
     */
    override fun initView() {
        mAdapter = WritingAdapter()
        // Tapping a row opens ExamActivity with that paper.
        mAdapter.setOnItemClickListener { _, view, position ->
            ExamActivity.start(mContext, mAdapter.getItem(position))
        }
        recycler_file.apply {
            layoutManager = LinearLayoutManager(mContext)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
        }
        mAdapter.setEmptyView(createEmptyView())

        mAdapter.loadMoreModule.isEnableLoadMore = true
        // Uses the current mPage, which the last successful load has already advanced.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadWritingList()
        }
        // The two requests run independently, and neither waits for the other.
        loadWritingList()
        loadTypeList()
    }


    /**
     * 创建空布局
     */
    private fun createEmptyView(): View {
        val emptyView: View = LayoutInflater.from(mContext)
            .inflate(R.layout.item_file_empty, recycler_file, false)
        val tvTip = emptyView.findViewById<TextView>(R.id.tv_tip)
        tvTip.text = "暂无数据"
        return emptyView
    }

    /**
     * For tag 10006 with a WritingModel payload, this finds the first row with the same id. It
     * raises that row's downloadCount only when the event's count is higher, then redraws just
     * that row. No match changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        val tag = event.tag
        val payload = event.payload
        if (tag == 10006 && payload != null && payload is WritingModel) {
            val item = payload
            for (i in 0 until mAdapter.data.size) {
                if (item.id == mAdapter.getItem(i).id) {
                    if (mAdapter.getItem(i).downloadCount < item.downloadCount) {
                        mAdapter.getItem(i).downloadCount =
                            item.downloadCount
                        mAdapter.notifyItemChanged(i)
                    }
                    break
                }
            }
        }
    }

    /**
     * Year and province popups open right away. The subject popup opens only when typeList has
     * entries; otherwise loadTypeList refetches, and its success path opens the popup.
     */
    @OnClick(R.id.tv_year, R.id.tv_subject, R.id.tv_province)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_year -> {
                if (yearPopup == null) {
                    yearPopup = XPopup.Builder(mContext).hasShadowBg(false).atView(tv_year)
                        .asCustom(SingleSelectView(mContext, yearList).addListener { data ->
                            onYearSelected(data)
                        })
                    yearPopup?.show()
                } else {
                    yearPopup?.show()
                }
            }
            R.id.tv_subject -> {
                if (subjectPopup == null) {
                    subjectPopup = XPopup.Builder(mContext).hasShadowBg(false).atView(tv_subject)
                        .asCustom(SingleSelectView(mContext, typeList).addListener { data ->
                            onTypeSelected(data)
                        })
                    // Empty means the earlier subject load failed or has not finished, so this tap
                    // retries it.
                    if (typeList.size > 0) {
                        subjectPopup?.show()

                    } else {
                        loadTypeList()
                    }
                } else {
                    if (typeList.size > 0) {
                        subjectPopup?.show()
                    } else {
                        loadTypeList()
                    }
                }
            }
            R.id.tv_province -> {
                if (provincePopup == null) {
                    provincePopup = XPopup.Builder(mContext).hasShadowBg(false).atView(tv_province)
                        .asCustom(SingleSelectView(mContext, provinceList).addListener { data ->
                            onProvinceSelected(data)
                        })
                    provincePopup?.show()
                } else {
                    provincePopup?.show()
                }
            }
        }
    }
}
