/*
 * Builds the home screen: a four-stage selector, a menu grid of shortcuts, three content tabs that
 * share one list view, and a job list. The chosen stage (stageIndex) and tab (selectedTab)
 * together decide what updateContent puts into rv_list. Each tab keeps one cache list per stage
 * and fetches from the server only when the current stage's cache is empty, then hands a shared
 * working list (writingList or infoList) to a newly built adapter. EventBus events mark caches
 * stale or patch download counts, and onResume acts on the flags they set. initView must run
 * first, since it creates the adapters and starts the first content load.
 */
package com.melderen.ieqt.kaoshi.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderen.ieqt.kaoshi.ad.AdFragment
import com.melderen.ieqt.kaoshi.activity.DocDownloadActivity
import com.melderen.ieqt.kaoshi.activity.ExamServiceActivity
import com.melderen.ieqt.kaoshi.activity.InformationActivity
import com.melderen.ieqt.kaoshi.activity.InformationDetailActivity
import com.melderen.ieqt.kaoshi.activity.InformationPreviewActivity
import com.melderen.ieqt.kaoshi.activity.MainActivity
import com.melderen.ieqt.kaoshi.activity.NewsActivity
import com.melderen.ieqt.kaoshi.activity.PracticeActivity
import com.melderen.ieqt.kaoshi.activity.QuestionActivity
import com.melderen.ieqt.kaoshi.activity.SignActivity
import com.melderen.ieqt.kaoshi.activity.JobsActivity
import com.melderen.ieqt.kaoshi.activity.means.ExamActivity
import com.melderen.ieqt.kaoshi.activity.means.WritingDownActivity
import com.melderen.ieqt.kaoshi.adapter.MainCertAdapter
import com.melderen.ieqt.kaoshi.adapter.MainJobAdapter
import com.melderen.ieqt.kaoshi.adapter.MainMenuAdapter
import com.melderen.ieqt.kaoshi.adapter.MainResourceAdapter
import com.melderen.ieqt.kaoshi.adapter.MainTitleAdapter
import com.melderen.ieqt.kaoshi.adapter.WritingAdapter
import com.melderen.ieqt.kaoshi.dialog.OpenVipDialog
import com.melderen.ieqt.kaoshi.entity.CertTypeModel
import com.melderen.ieqt.kaoshi.entity.CertTypeResp
import com.melderen.ieqt.kaoshi.entity.InformationBean
import com.melderen.ieqt.kaoshi.entity.InformationList
import com.melderen.ieqt.kaoshi.entity.InformationModel
import com.melderen.ieqt.kaoshi.entity.Model
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.ClickUtils
import com.melderen.ieqt.kaoshi.util.ext.clickNoRepeat
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlin.random.Random
import kotlinx.android.synthetic.main.fragment_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class MainFragment : AdFragment() {

    /**
     * Counts certificate type fetches started by the default tab. updateContent starts one only
     * while this is below 1, and onResume resets it to 0 after a reload event so that the next
     * visit can fetch again.
     */
    private var certFetchCount = 0
    /**
     * Range 0–3. It indexes stageNames and picks the per-stage cache; certList (server order, by
     * type code) is indexed by getTypeCode() - 1. The default branches below treat any other
     * value as the preschool stage.
     */
    private var stageIndex = 0
    /**
     * Display labels for the title grid, in stageIndex order; setupTitleTabs gives this list to
     * the adapter as its data.
     */
    private val stageNames = mutableListOf("幼儿教资", "小学教资", "中学教资", "高中教资")
    /**
     * Certificate types from the server. It is null before the first successful fetch and after
     * onResume clears it, and it is replaced only when the response code is 200 and the data is
     * non-empty.
     */
    private var certList: MutableList<CertTypeModel>? = null
    /**
     * Entry of certList for the current stage. Its childData supplies the subjects on the default
     * tab, and its id and name are passed to QuestionActivity.
     */
    private var selectedCert: CertTypeModel? = null

    /**
     * Values 0, 1 and 2 select the three tabs; updateTabStyles and updateContent treat any other
     * value as tab 0.
     */
    private var selectedTab = 0
    /**
     * needsReload is set by events 10004 and 10007, and onResume consumes it by dropping certList,
     * selectedCert and the fetch counter; resourceDirty is set when event 10005 clears an
     * information cache.
     */
    private var needsReload = false
    private var resourceDirty = false

    override fun getLayoutId(): Int = R.layout.fragment_main

    /**
     * setupTitleTabs runs before initTabs, so stageIndex is already marked in the title grid when
     * initTabs calls updateContent for the first load.
     */
    override fun initView() {
        setupTitleTabs()
        setupShortcuts()
        setupMenu()
        initTabs()
        setupJobList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * writingList is the working list given to the writing tab's adapter; the four lists after it
     * cache papers per stage, so switching back to a stage does not fetch again.
     */
    private val writingList = mutableListOf<WritingModel>()
    private val preschoolWritings = mutableListOf<WritingModel>()
    private val primaryWritings = mutableListOf<WritingModel>()
    private val middleWritings = mutableListOf<WritingModel>()
    private val highWritings = mutableListOf<WritingModel>()
    /**
     * Zero means not chosen yet. loadWritings then picks a random value from 0 to 9 once and keeps
     * it, so every later request asks for the same page; for example, nextInt returning 4 gives
     * page 5.
     */
    private var startPage = 0

    /**
     * Same scheme as the writing lists, for the resource tab. The four page counters record
     * whether a stage's information was already requested, and event 10005 resets one of them to
     * 0.
     */
    private val infoList = mutableListOf<InformationBean>()
    private val preschoolInfos = mutableListOf<InformationBean>()
    private val primaryInfos = mutableListOf<InformationBean>()
    private val middleInfos = mutableListOf<InformationBean>()
    private val highInfos = mutableListOf<InformationBean>()
    private var preschoolPage = 0
    private var primaryPage = 0
    private var middlePage = 0
    private var highPage = 0

    /**
     * Receives EventBus posts on the main thread. Tags 10004 and 10007 only set flags for
     * onResume. Tag 10005 clears one stage's information cache by stage name, and an empty or
     * unknown name changes nothing. Tag 10006 merges a newer download count into the cached paper
     * with the same id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == 10004) {
            needsReload = true
        }
        if (event.tag == 10007) {
            // A reload is requested only while no certificate types are loaded, so a list that is
            // already present is kept.
            if (certList.isNullOrEmpty()) {
                needsReload = true
            }
        }
        if (event.tag == 10005) {
            // For tag 10005, payload must be a non-null String, or the cast throws.
            val type = event.payload as String
            if (type.isNotEmpty()) {
                when (type) {
                    "初中" -> {
                        middleInfos.clear(); middlePage = 0; resourceDirty = true
                    }
                    "小学" -> {
                        primaryInfos.clear(); primaryPage = 0; resourceDirty = true
                    }
                    "幼儿" -> {
                        preschoolInfos.clear(); preschoolPage = 0; resourceDirty = true
                    }
                    "高中" -> {
                        highInfos.clear(); highPage = 0; resourceDirty = true
                    }
                }
            }
        }
        // Stages are searched in order: preschool, primary, middle, high. The first list that
        // holds the id ends the search. A count is only raised, never lowered: a cached 12 with an
        // update of 9 stays 12. The list is redrawn only if that stage is showing on the writing
        // tab.
        if (event.tag == 10006 && event.payload != null && event.payload is WritingModel) {
            val updated = event.payload
            var matched = false
            preschoolWritings.find { it.id == updated.id }?.let {
                matched = true
                if (updated.downloadCount > it.downloadCount) {
                    it.downloadCount = updated.downloadCount
                    if (stageIndex == 0 && selectedTab == 1) {
                        updateContent()
                    }
                }
            }
            if (!matched) {
                primaryWritings.find { it.id == updated.id }?.let {
                    matched = true
                    if (updated.downloadCount > it.downloadCount) {
                        it.downloadCount = updated.downloadCount
                        if (stageIndex == 1 && selectedTab == 1) {
                            updateContent()
                        }
                    }
                }
            }
            if (!matched) {
                middleWritings.find { it.id == updated.id }?.let {
                    matched = true
                    if (updated.downloadCount > it.downloadCount) {
                        it.downloadCount = updated.downloadCount
                        if (stageIndex == 2 && selectedTab == 1) {
                            updateContent()
                        }
                    }
                }
            }
            if (!matched) {
                highWritings.find { it.id == updated.id }?.let { match ->
                    if (updated.downloadCount > match.downloadCount) {
                        match.downloadCount = updated.downloadCount
                        if (stageIndex == 3 && selectedTab == 1) {
                            updateContent()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing certList and selectedCert makes updateContent on the default tab take the fetch
     * branch, because selectedCert?.childData is then null. If another tab is showing, the fetch
     * waits until the user returns to the default tab. The flag is reset whether or not a redraw
     * happens.
     */
    override fun onResume() {
        super.onResume()
        if (needsReload) {
            certList = null
            selectedCert = null
            certFetchCount = 0
            if (selectedTab == 0) updateContent()
            needsReload = false
        }
        // A dirty resource cache is redrawn now only if the resource tab is showing. Otherwise the
        // cleared cache and zeroed counter make the next visit to that tab fetch again.
        if (resourceDirty) {
            if (selectedTab == 2) updateContent()
            resourceDirty = false
        }
    }

    /**
     * Four columns, so the four stage names sit in one row.
     */
    private fun setupTitleTabs() {
        rv_title.layoutManager = GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false)
        val adapter = MainTitleAdapter()
        rv_title.adapter = adapter
        // A click changes the stage only when checkPosition returns true. selectedCert is then
        // taken by type code, for example position 1 gives type code 3 and certList[2]. While
        // certList is null, selectedCert becomes null.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.checkPosition(position)) {
                stageIndex = position
                selectedCert = certList?.get(getTypeCode() - 1)
                updateContent()
            }
        }
        adapter.setNewInstance(stageNames)
        adapter.checkPosition(stageIndex)
    }

    /**
     * Waits for MainActivity.uploadDoneQuestions to call back before sending the request, so the
     * request comes after that upload. callback runs on both success and error, so the caller
     * always fills its adapter, with null data if nothing loaded. mActivity must be a
     * MainActivity, or the cast throws.
     */
    private fun fetchCertTypes(callback: () -> Unit) {
        val mainAct = mActivity as MainActivity

        mainAct.uploadDoneQuestions {
            showLoading()

            RxHttp.postForm("api/teacherCertification/getCertificationTypeList").apply {
                add("userId", UserManager.getInstance().getUserId())
            }.asClass(CertTypeResp::class.java)
                .to(RxLife.toMain(this@MainFragment))
                .subscribe({
                    hideLoading()
                    if (it.code == 200) {
                        if (!it.data.isNullOrEmpty()) {
                            certList = it.data ?: mutableListOf()
                            // The done count is read from the first entry only and stored in a
                            // static field on PracticeActivity, which the default tab compares
                            // against 30 for non-VIP users.
                            PracticeActivity.allDoneCount = certList?.get(0)?.allDoneCount ?: 0
                            // toMutableList makes certList a new list instead of the response's
                            // own.
                            certList = certList?.toMutableList()
                            // The list must hold at least getTypeCode() entries; the preschool
                            // stage, type code 4, reads index 3.
                            selectedCert = certList!![getTypeCode() - 1]
                        }
                    }
                    callback()
                },
                    {
                        hideLoading()
                        showErrorTip(rv_title, "数据类型获取失败")
                        callback()
                    })
        }
    }

    /**
     * Sent as commodityName by loadInformation. Event 10005 matches on the same four strings.
     */
    private fun getStageName(): String = when (stageIndex) {
        1 -> "小学"
        2 -> "初中"
        3 -> "高中"
        else -> "幼儿"
    }

    /**
     * Inflated against rv_list without attaching, so the layout params come from the list. Each
     * adapter gets a fresh view from this method.
     */
    private fun createEmptyView(): View {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_file_empty, rv_list, false)
        v.find<TextView>(R.id.tv_tip).text = "暂无数据"
        return v
    }

    /**
     * Requests three papers for the current type code and stores a non-empty reply in that stage's
     * cache. An empty, failed or non-200 reply leaves every list unchanged, but callback still
     * runs, so the adapter is given writingList in every case.
     */
    private fun loadWritings(callback: () -> Unit) {
        showLoading()
        if (startPage == 0) startPage = Random.nextInt(10)
        // The answer belongs to the stage asked for, even when another stage is picked meanwhile.
        val stage = stageIndex
        RxHttp.postForm("/api/teacherCertification/getPaperListByParam").apply {
            add("userId", UserManager.getInstance().getUserId())
            add("type", getTypeCode())
            add("limit", 3)
            add("page", startPage + 1)
        }.asParser(object : SimpleParser<Model<List<WritingModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                hideLoading()
                if (resp.code == 200 && !resp.data.isNullOrEmpty()) {
                    when (stage) {
                        1 -> {
                            primaryWritings.clear()
                            primaryWritings.addAll(resp.data!!)
                        }
                        2 -> {
                            middleWritings.clear()
                            middleWritings.addAll(resp.data!!)
                        }
                        3 -> {
                            highWritings.clear()
                            highWritings.addAll(resp.data!!)
                        }
                        else -> {
                            preschoolWritings.clear()
                            preschoolWritings.addAll(resp.data!!)
                        }
                    }
                    // writingList is the list updateContent hands to the adapter, so it must be
                    // filled before the callback runs, and only while that stage is shown.
                    if (stage == stageIndex) {
                        writingList.clear()
                        writingList.addAll(resp.data!!)
                    }
                }
                callback()
            }, {
                hideLoading()
                callback()
            })
    }

    /**
     * Maps stageIndex to the server's type code in reverse order: 0→4, 1→3, 2→2, 3→1. Subtracting
     * 1 gives the index into certList and the position passed to PracticeActivity.
     */
    private fun getTypeCode(): Int = when (stageIndex) {
        1 -> 3
        2 -> 2
        3 -> 1
        else -> 4
    }

    /**
     * Fetches four commodity items filtered by stage name and files them under the stage captured
     * at call time, as loadWritings does. Unlike loadWritings, it calls hideLoading only after the
     * caches are filled.
     */
    private fun loadInformation(callback: () -> Unit) {
        showLoading()
        val stage = stageIndex
        RxHttp.postForm("api/vip/queryCommodity").apply {
            add("appid", "YOUR_APP_ID")
            add("pageSize", 1)
            add("limit", 4)
            add("commodityName", getStageName())
        }.asClass(InformationList::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200 && !resp.data.isNullOrEmpty()) {
                    when (stage) {
                        1 -> {
                            primaryInfos.clear()
                            primaryInfos.addAll(resp.data)
                        }
                        2 -> {
                            middleInfos.clear()
                            middleInfos.addAll(resp.data!!)
                        }
                        3 -> {
                            highInfos.clear()
                            highInfos.addAll(resp.data!!)
                        }
                        else -> {
                            preschoolInfos.clear()
                            preschoolInfos.addAll(resp.data!!)
                        }
                    }
                    if (stage == stageIndex) {
                        infoList.clear()
                        infoList.addAll(resp.data!!)
                    }
                }
                hideLoading()
                callback()
            }, {
                hideLoading()
                callback()
            })
    }

    /**
     * Styles are applied before the first updateContent, so with selectedTab still 0 the
     * certificate tab is both marked and loaded on start.
     */
    private fun initTabs() {
        updateTabStyles()
        tab1.setOnClickListener { onTab1Click(it) }
        tab2.setOnClickListener { onTab2Click(it) }
        tab3.setOnClickListener { onTab3Click(it) }
        updateContent()
    }

    /**
     * Every tab is first reset to gray with its icon hidden, and then only the selected one is
     * highlighted, so exactly one tab is marked at a time.
     */
    private fun updateTabStyles() {
        val grayColor = Color.parseColor("#9D9D9D")
        val blackColor = Color.parseColor("#121212")
        tab1.setTextColor(grayColor)
        tab2.setTextColor(grayColor)
        tab3.setTextColor(grayColor)
        icon1.visibility = View.GONE
        icon2.visibility = View.GONE
        icon3.visibility = View.GONE
        when (selectedTab) {
            1 -> {
                tab2.setTextColor(blackColor)
                icon2.visibility = View.VISIBLE
            }
            2 -> {
                tab3.setTextColor(blackColor)
                icon3.visibility = View.VISIBLE
            }
            else -> {
                tab1.setTextColor(blackColor)
                icon1.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clicking the tab that is already selected returns early, so the list is not rebuilt and no
     * request is repeated.
     */
    private fun onTab1Click(v: View) {
        if (selectedTab == 0) return
        selectedTab = 0
        updateTabStyles()
        updateContent()
    }

    private fun onTab2Click(v: View) {
        if (selectedTab == 1) return
        selectedTab = 1
        updateTabStyles()
        updateContent()
    }

    private fun onTab3Click(v: View) {
        if (selectedTab == 2) return
        selectedTab = 2
        updateTabStyles()
        updateContent()
    }

    /**
     * Rebuilds rv_list on every call with a new layout manager and a new adapter for the selected
     * tab. A load that is still pending fills the adapter it captured when it started.
     */
    private fun updateContent() {
        rv_list.layoutManager = LinearLayoutManager(mContext)
        when (selectedTab) {
            1 -> {
                val adapter = WritingAdapter(true)
                rv_list.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    if (ClickUtils.isFastClick()) return@setOnItemClickListener
                    val model = adapter.getItem(position)
                    ExamActivity.start(mContext, model)
                }
                adapter.setEmptyView(createEmptyView())
                // writingList is refilled from the current stage's cache. When it stays empty,
                // loadWritings fetches and the adapter receives the list after the reply. This
                // branch has no once-only guard, so each visit with an empty cache sends a
                // request.
                writingList.clear()
                when (stageIndex) {
                    1 -> writingList.addAll(primaryWritings)
                    2 -> writingList.addAll(middleWritings)
                    3 -> writingList.addAll(highWritings)
                    else -> writingList.addAll(preschoolWritings)
                }
                if (writingList.isEmpty()) {
                    loadWritings { adapter.setNewInstance(writingList) }
                } else {
                    adapter.setNewInstance(writingList)
                }
            }

            2 -> {
                val adapter = MainResourceAdapter()
                rv_list.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    if (ClickUtils.isFastClick()) return@setOnItemClickListener
                    InformationPreviewActivity.start(mContext, adapter.getItem(position))
                }
                adapter.setEmptyView(createEmptyView())
                infoList.clear()
                var page = 0
                when (stageIndex) {
                    1 -> {
                        infoList.addAll(primaryInfos); page = primaryPage
                    }
                    2 -> {
                        infoList.addAll(middleInfos); page = middlePage
                    }
                    3 -> {
                        infoList.addAll(highInfos); page = highPage
                    }
                    else -> {
                        infoList.addAll(preschoolInfos); page = preschoolPage
                    }
                }
                // each stage is requested at most once until an event resets its counter
                if (infoList.isEmpty() && page < 1) {
                    // The counter is raised before the request is sent, so a second call before
                    // the reply sees page 1 and shows the empty cache instead of requesting again.
                    if (stageIndex == 1) primaryPage++
                    else if (stageIndex == 2) middlePage++
                    else if (stageIndex == 3) highPage++
                    else preschoolPage++
                    loadInformation { adapter.setNewInstance(infoList) }
                } else {
                    adapter.setNewInstance(infoList)
                }
            }

            else -> {
                val adapter = MainCertAdapter()
                rv_list.adapter = adapter
                // Only the btn_order and btn_random child views trigger the child click listener
                // below.
                adapter.addChildClickViewIds(R.id.btn_order, R.id.btn_random)
                adapter.setOnItemChildClickListener { _, v, pos ->
                    if (ClickUtils.isFastClick()) return@setOnItemChildClickListener
                    when (v.id) {
                        R.id.btn_order -> {
                            // ct is the tapped subject row. Its name becomes the screen title and
                            // its id the last argument, passed together with the constant 3 and
                            // the certificate id.
                            val ct = adapter.getItem(pos)
                            // Non-VIP users may practise in order only while allDoneCount is
                            // below 30. Random practice below requires VIP.
                            if (UserManager.getInstance().isVip() || PracticeActivity.allDoneCount < 30) {
                                // selectedCert is null when the fetch failed or when certList had
                                // no entry for this stage; the toast and early return stop
                                // QuestionActivity from starting without a certificate.
                                if (selectedCert == null) {
                                    Toast.makeText(requireActivity(), "科目数据为空，请退出重试", Toast.LENGTH_SHORT)
                                        .show()
                                    return@setOnItemChildClickListener
                                }
                                QuestionActivity.start(
                                    mContext, ct.name,
                                    3, selectedCert!!.id, ct.id
                                )
                            } else {
                                OpenVipDialog(mContext, "非会员用户仅可刷30题，开通会员享更多题目") {
                                    VipCenterActivity.start(
                                        mContext
                                    )
                                }.show()
                            }
                        }

                        R.id.btn_random -> {
                            if (UserManager.getInstance().isVip()) {
                                if (selectedCert == null) {
                                    Toast.makeText(requireActivity(), "科目数据为空，请退出重试", Toast.LENGTH_SHORT)
                                        .show()
                                    return@setOnItemChildClickListener
                                }

                                // Random practice uses the certificate's name plus a suffix as the
                                // title, the constant 1, the certificate id and 0 in place of a
                                // subject id.
                                val tagName = selectedCert!!.name + "-随机刷题"
                                val id = selectedCert!!.id
                                QuestionActivity.start(
                                    mContext, tagName,
                                    1, id, 0
                                )
                            } else {
                                OpenVipDialog(mContext, "非会员用户暂时无法使用“随机刷题”， 请开通会员后重试!") {
                                    VipCenterActivity.start(
                                        mContext
                                    )
                                }.show()
                            }
                        }
                    }
                }
                adapter.setEmptyView(createEmptyView())
                // With no subjects for the selected certificate, one fetch is allowed per reset of
                // certFetchCount. After that the tab shows only the empty view until onResume
                // handles a reload event. childData is copied with toMutableList before the
                // adapter gets it.
                if (selectedCert?.childData.isNullOrEmpty()) {
                    if (certFetchCount < 1) {
                        certFetchCount++
                        fetchCertTypes { adapter.setNewInstance(selectedCert?.childData?.toMutableList()) }
                    }
                } else {
                    adapter.setNewInstance(selectedCert?.childData?.toMutableList())
                }
            }
        }
        rv_list.invalidate()
    }

    /**
     * Eight icons in four columns make two rows; MainMenuAdapter receives the icon ids as its item
     * data.
     */
    private fun setupMenu() {
        rv_menu.layoutManager = GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false)

        val menuIcons = mutableListOf(
            R.mipmap.icon_main_practice,
            R.mipmap.icon_main_question,
            R.mipmap.icon_main_review,
            R.mipmap.icon_main_apply,
            R.mipmap.icon_main_test,
            R.mipmap.icon_main_policy,
            R.mipmap.icon_main_lives,
            R.mipmap.icon_main_service
        )
        val adapter = MainMenuAdapter(menuIcons)
        rv_menu.adapter = adapter
        rv_menu.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Positions 0 to 3 form the first row, so only items from position 4 on get the
                // dp_20 top gap that separates the second row.
                if (parent.getChildAdapterPosition(view) > 3) {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.dp_20)
                }
            }
        })

        adapter.addChildClickViewIds(R.id.btn_menu)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_menu) {
                // Items are told apart by their icon resource id, so each icon in menuIcons must be
                // unique.
                when (adapter.getItem(position)) {
                    R.mipmap.icon_main_apply -> {
                        SignActivity.start(mContext)
                    }

                    R.mipmap.icon_main_lives -> {
                        NewsActivity.start(mContext, 1001)
                    }

                    R.mipmap.icon_main_policy -> {
                        NewsActivity.start(mContext, 1002)
                    }

                    // Practice requires login. For a logged-in user the done questions are
                    // uploaded first, then PracticeActivity opens with position getTypeCode() - 1,
                    // the same index used into certList. Otherwise the login screen opens.
                    R.mipmap.icon_main_practice -> {
                        if (UserManager.getInstance().isLogin()) {
                            val mainAct = mActivity as MainActivity

                            mainAct.uploadDoneQuestions {
                                startActivity<PracticeActivity>("position" to getTypeCode() - 1)
                            }
                        } else {
                            LoginIndexActivity.Starter.launch(mContext, false)
                        }
                    }

                    R.mipmap.icon_main_question -> {
                        // WritingDownActivity gets the raw type code, not the zero-based index
                        // that practice uses.
                        val type = getTypeCode()
                        WritingDownActivity.start(
                            mContext,
                            type
                        )
                    }

                    R.mipmap.icon_main_review -> {
                        startActivity(Intent(mContext, InformationActivity::class.java))
                    }

                    R.mipmap.icon_main_service -> {
                        ExamServiceActivity.start(mContext)
                    }

                    R.mipmap.icon_main_test -> {
                        DocDownloadActivity.start(mContext)
                    }
                }
            }
        }
    }

    /**
     * Sends one request for page 1 of ten items filtered by the title. Items are shown only on
     * code 200 with data, and errors are ignored, which leaves the empty view in place. A click
     * opens the detail screen with the item's id.
     */
    private fun setupJobList() {
        rv_job.layoutManager = LinearLayoutManager(mContext)
        val adapter = MainJobAdapter()
        rv_job.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            InformationDetailActivity.start(mContext, item.id)
        }
        adapter.setEmptyView(createEmptyView())

        RxHttp.postForm("api/getRadarData").apply {
            add("userId", UserManager.getInstance().getUserId())
            add("limit", 10)
            add("title", "教师")
            add("page", 1)
        }.asClass(InformationModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200 && !resp.data.isNullOrEmpty()) {
                    val list = resp.data?.toMutableList()

                    adapter.setNewInstance(list)
                }
            }, {

            })

    }

    /**
     * clickNoRepeat guards both shortcuts, the top image that opens the VIP center and the
     * more-jobs link that opens JobsActivity.
     */
    private fun setupShortcuts() {
        iv_top.clickNoRepeat {
            startActivity(Intent(mContext, VipCenterActivity::class.java))
        }
        ll_more_job.clickNoRepeat {
            startActivity(Intent(mContext, JobsActivity::class.java))
        }
    }

}
