/*
 * Shows a paged list of papers from the server that can be filtered by year, province and
 * certification type, each chosen from an anchored popup. `init` sets up the adapter, takes a
 * preset type from the intent, then starts the first page request and the filter-list setup. The
 * fields `selectedType`, `selectedYear`, `selectedProvince` and `mPage` are read by
 * `loadPaperList` at call time. Each filter choice writes its field, resets `mPage` to 1 and
 * reloads, while load-more asks for the current `mPage`. EventBus events with a matching paper
 * raise the download count shown in a row.
 */
package com.melderen.ieqt.kaoshi.activity.means

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.ButterKnife
import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.WritingAdapter
import com.melderen.ieqt.kaoshi.entity.Model
import com.melderen.ieqt.kaoshi.entity.SelectString
import com.melderen.ieqt.kaoshi.entity.TypeModel
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.fragment.Tab2Fragment
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melderen.ieqt.kaoshi.view.sigle.SingleSelectView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.melrivel.teacherexam.R

import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_writing_down.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class WritingDownActivity : AdActivity() {
    /**
     * Each popup is built on the first tap of its filter and reused on later taps.
     */
    private var yearPopup: BasePopupView? = null
    private var provincePopup: BasePopupView? = null
    private var typePopup: BasePopupView? = null

    /**
     * Null means no filter for that field; otherwise it holds the value sent with the paper
     * request, with the type kept as its id in text form.
     */
    private var selectedType: String? = null
    private var selectedProvince:String? = null
    private var selectedYear:String? = null
    /**
     * Taken from the intent, default -1; values 1 to 4 preset the certification type filter.
     */
    private var paramsPosition = -1

    lateinit var mAdapter: WritingAdapter
    /**
     * The next page to request. It starts at 1, goes back to 1 on any filter change, and only
     * grows after a successful, non-empty page.
     */
    private var mPage = 1
    /** The paper-list request in flight; a new one replaces it, so an older filter's answer is dropped. */
    private var paperRequest: Disposable? = null
    /**
     * Backing list given to the adapter when page 1 arrives; later pages append to it in place.
     */
    private val writingList = mutableListOf<WritingModel>()
    private val typeList = mutableListOf<TypeModel>()
    private val yearList = mutableListOf<SelectString>()
    private val provinceList = mutableListOf<SelectString>()


    override fun getLayoutId(): Int {
        return R.layout.activity_writing_down
    }

    override fun init() {
        ButterKnife.bind(this)
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the time check; otherwise the click counts only if more than
            // 200 ms passed since the last recorded one.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickTimeUtil.setLastClickTime(backButton, currentTimeMillis)
                doOnBackPressed()
            }
        }
        topBar.setTitle("真题下载")
        paramsPosition = intent.getIntExtra("paramsPosition",-1)
        mAdapter = WritingAdapter()
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(adapter, view, position)
        }
        recycler_file.run {
            layoutManager = LinearLayoutManager(mContext)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
        }
        mAdapter.setEmptyView(createEmptyView())
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        // positions 1..4 preselect the certification type
        when(paramsPosition){
            // Set before the first request, so the first page is already filtered by this type;
            // the type list marks the matching entry once it arrives.
            1,2,3,4 -> {
                selectedType = paramsPosition.toString()
            }
        }
        // Both requests are asynchronous and independent; the paper list does not wait for the
        // type list.
        loadPaperList()
        loadCertificationTypes()
    }


    @OnClick(R.id.ll_select_date, R.id.ll_type_select,R.id.ll_province_select)
    fun onClick(view: View) {
        when (view.id) {
            R.id.ll_select_date -> {
                // The year list is filled in `loadCertificationTypes` during `init`, so this popup
                // has entries without a network call.
                if (yearPopup == null) {
                    yearPopup = XPopup.Builder(this)
                        .hasShadowBg(false)
                        .atView(ll_select_date)
                        .asCustom(
                            SingleSelectView(
                                this,
                                yearList
                            ).addListener(::onYearSelected)
                        )
                    yearPopup?.show()
                } else { yearPopup?.show()}
            }
            R.id.ll_type_select -> {
                val popup = typePopup
                if (popup == null) {
                    typePopup = XPopup.Builder(this)
                        .hasShadowBg(false)
                        .atView(ll_type_select)
                        .asCustom(
                            SingleSelectView(
                                this,
                                typeList
                            ).addListener(::onTypeSelected)
                        )
                    // With no types yet the popup is created but not shown, and the types are
                    // fetched again; `onCertificationTypesLoaded` then shows it because it exists
                    // and is not showing.
                    if (typeList.size > 0) {
                        typePopup?.show()
                    } else {
                       loadCertificationTypes()
                    }
                } else {
                    if (typeList.size > 0) {
                        popup.show()
                    } else {
                        loadCertificationTypes()
                    }
                }
            }
            R.id.ll_province_select ->{
                val popup = provincePopup
                if (popup == null) {
                    provincePopup = XPopup.Builder(this)
                        .hasShadowBg(false)
                        .atView(ll_province_select)
                        .asCustom(
                            SingleSelectView(
                                this,
                                provinceList
                            ).addListener(::onProvinceSelected)
                        )
                    provincePopup?.show()
                } else {
                    popup.show()
                }
            }
        }
    }

    /**
     * Clears all three filter lists before refilling, so a retry from the type button does not
     * duplicate entries. Years run from 2000 to the current year; if the current year is 25 years
     * after 2000 that is 26 year entries plus "不限".
     */
    private fun loadCertificationTypes() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val yearCodes = 2000..year
        yearList.clear()
        provinceList.clear()
        typeList.clear()
        yearCodes.forEach {
            yearList.add(SelectString(it.toString()))
        }
        yearList.add(SelectString("不限",true))
        // "不限" was added last, so reversing puts it first and the years newest-first.
        yearList.reverse()

        provinceList.add(SelectString("不限",true))
        provinceList.addAll(Tab2Fragment.provinceNames.map { SelectString(it) })

        RxHttp.postForm("api/teacherCertification/getSomeCertificationTypeList")
            .asParser(TypeListParser())
            .to(RxLife.toMain(this))
            .subscribe(::onCertificationTypesLoaded, ::onCertificationTypesError)
    }

    /**
     * With a preset position, the entry whose id equals it is selected and its name shown; entries
     * with a null id are skipped. For example, position 3 with server ids 1, 2, 3 selects the
     * third server entry. If nothing matches, or there is no preset, "不限" is the selected entry.
     */
    private fun onCertificationTypesLoaded(model: Model<List<TypeModel>>) {
        if (model.code == 200) {
            if (!model.data.isNullOrEmpty()) {
                if (paramsPosition in 1..4) {
                    val defaultType = TypeModel("不限", false)
                    typeList.add(defaultType)
                    typeList.addAll(model.data!!)
                    var found = false
                    for (t in typeList) {
                        if (t.id == null) {
                            continue
                        }
                        if (t.id  == paramsPosition) {
                            t.select = true
                            tv_type.text = t.name
                            tv_type.setTextColor(Color.parseColor("#1989FD"))
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        // `defaultType` is the first entry added, so this marks "不限".
                        typeList[typeList.indexOf(defaultType)].select = true
                    }
                } else {
                    typeList.add(TypeModel("不限", true))
                    typeList.addAll(model.data!!)
                }
            }
        }
        // More than one entry means the server sent at least one type besides "不限". On the first
        // load from `init` the popup does not exist yet, so nothing is shown; a non-200 code or
        // empty data leaves fewer than two entries and shows the error tip.
        if (typeList.size > 1 && typePopup?.isShow == false ) {
            typePopup?.show()
        } else if (typeList.size < 2) {
            showErrorTip(topBar, "数据异常")
        }
    }

    private fun onCertificationTypesError(e:Throwable) {
        showErrorTip(topBar, "数据异常")
    }
    private fun loadPaperList() {
        showLoading()
        // All filter fields and `mPage` are read here, so callers must set them before calling.
        paperRequest?.dispose()
        paperRequest = RxHttp.postForm("/api/teacherCertification/getPaperListByParam")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", selectedType)
            .add("year", selectedYear)
            .add("provinceName",selectedProvince)
            .add("limit", 20)
            .add("page", mPage)
            .asParser(WritingListParser())
            .to(RxLife.toMain(this))
            .subscribe(::onPaperListLoaded, ::onPaperListError)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only events tagged 10006 whose payload is a `WritingModel` are handled. The first row
        // with the same id is updated, and only when the new count is higher, so a stale event
        // never lowers it.
        if (event.tag == 10006) {
            if (event.payload != null) {
                if (event.payload is WritingModel ) {
                    val paper = event.payload
                for (index in 0 until mAdapter.data.size) {
                    if (paper.id == mAdapter.getItem(index).id) {
                        if (mAdapter.getItem(index).downloadCount < paper.downloadCount) {
                            mAdapter.getItem(index).downloadCount = paper.downloadCount
                            mAdapter.notifyItemChanged(index)
                        }
                        break
                    }
                    }
                 }
            }
        }
    }
    /**
     * All flags are cleared before marking the choice, so only one entry stays selected. Choosing
     * "不限" restores the placeholder label and drops the filter.
     */
    private fun onProvinceSelected(selectString: SelectString) {
        provinceList.forEach {
            it.select = false
        }
        selectString.select = true
        if (selectString.name == "不限") {
            tv_province.text = "省份筛选"
            tv_province.setTextColor(Color.parseColor("#FF171717"))
        } else {
            tv_province.text = selectString.name
            tv_province.setTextColor(Color.parseColor("#1989FD"))
        }
        selectedProvince = if (selectString.name == "不限") null else selectString.name
        mPage = 1
        loadPaperList()
    }

    /**
     * Same rules as the province filter: one selected entry, "不限" clears the filter, and the list
     * restarts at page 1.
     */
    private fun onYearSelected(selectString: SelectString) {
        yearList.forEach {
            it.select = false
        }
        selectString.select = true
        if (selectString.name == "不限") {
            tv_date.text = "年份筛选"
            tv_date.setTextColor(Color.parseColor("#FF171717"))
        } else {
            tv_date.text = selectString.name
            tv_date.setTextColor(Color.parseColor("#1989FD"))
        }
        selectedYear = if (selectString.name == "不限") null else selectString.name
        mPage = 1
        loadPaperList()
    }

    private fun onTypeSelected(typeModel: TypeModel) {
        typeList.forEach {
            it.select = false
        }
        typeModel.select = true
        if (typeModel.name == "不限") {
            tv_type.text = "资格证类型筛选"
            tv_type.setTextColor(Color.parseColor("#FF171717"))
        } else {
            tv_type.text = typeModel.name
            tv_type.setTextColor(Color.parseColor("#1989FD"))
        }
        // Unlike year and province, the request gets the type's id, not its shown name.
        selectedType = if (typeModel.name == "不限") null else typeModel.id.toString()
        mPage = 1
        loadPaperList()
    }

    /**
     * Page 1 replaces the list and later pages append. For example, a first page of 20 papers sets
     * `mPage` to 2; if page 2 comes back empty, load-more ends and `mPage` stays 2.
     */
    private fun onPaperListLoaded(pager: Model<List<WritingModel>>) {
        hideLoading()
        if (pager.code == 200) {
            if (mPage == 1) {
                writingList.clear()
                pager.data?.let { writingList.addAll(it) }
                mAdapter.setNewInstance(writingList)
                mAdapter.notifyDataSetChanged()
            } else {
                pager.data?.let { writingList.addAll(it) }
                mAdapter.notifyDataSetChanged()
            }
            if (pager.data?.isEmpty() == true) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mPage++
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        } else if (mPage == 1) {
            // A non-200 code for the first page drops the loaded items; a later page keeps them.
            writingList.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            // A failed later page keeps what is loaded and lets the adapter offer a retry of the
            // same page.
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * A network error marks load-more complete rather than failed, so scrolling can trigger the
     * same page again.
     */
    private fun onPaperListError(e: Throwable) {
        hideLoading()
        finishLoadMore()
    }

    private fun finishLoadMore() {
        // mPage only advances on success, so it already names the page that failed and is asked
        // for again on the next load.
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    /**
     * A subclass records the concrete `Model` type argument in its superclass signature, where the
     * generic parser can read it for parsing.
     */
    class TypeListParser: SimpleParser<Model<List<TypeModel>>>()
    class WritingListParser : SimpleParser<Model<List<WritingModel>>>()
    companion object {
        /**
         * The default of -1 opens the screen with no preset type.
         */
        fun start(context: Context,paramsPosition: Int = -1) {
            context.startActivity<WritingDownActivity>("paramsPosition" to paramsPosition)
        }
    }

    /**
     * Inflated against the recycler without attaching, so its layout params suit that parent while
     * the adapter decides where it goes.
     */
    private fun createEmptyView(): View {
        return LayoutInflater.from(mContext)
            .inflate(com.melrivel.teacherexam.R.layout.item_file_empty, recycler_file, false)
            .apply {
                find<TextView>(R.id.tv_tip).text = "暂无数据"
            }
    }

    /**
     * The tapped row's paper is passed on to `ExamActivity.start`.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val model = mAdapter.getItem(position)
        ExamActivity.start(mContext, model)
    }

    /**
     * Uses the current `mPage`, which already points past the last page that loaded successfully.
     */
    private fun onLoadMore() {
        loadPaperList()
    }
}
