/*
 * Runs a one-question-at-a-time answering screen. Questions come either from a JSON list passed in
 * the intent (mode 4) or page by page from a server endpoint chosen by mode. Adapter callbacks
 * move currentPosition, rebuild the adapter with a single-item list, refresh the counter or
 * progress bar, and fetch another page when fewer than five loaded questions remain ahead. Each
 * submitted answer is graded locally, stored in doneQuestions and mirrored as JSON into SpHelper
 * preferences. Leaving the screen uploads that stored JSON, and may ask the server to reset done
 * status, before finishing. Modes 1 and 2 also run a countdown, and modes 0 and 3 cap non-members
 * through PracticeActivity.allDoneCount.
 */
package com.melderen.ieqt.kaoshi.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.melrivel.teacherexam.R
import com.doris.media.picker.activity.PreviewImageActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.google.gson.reflect.TypeToken
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.QuestionAdapter
import com.melderen.ieqt.kaoshi.adapter.SheetAdapter
import com.melderen.ieqt.kaoshi.dialog.InputDialog
import com.melderen.ieqt.kaoshi.dialog.OpenVipDialog
import com.melderen.ieqt.kaoshi.entity.DoneQuestionModel
import com.melderen.ieqt.kaoshi.entity.HttpResult
import com.melderen.ieqt.kaoshi.entity.QuestionListModel
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity
import com.melderen.ieqt.kaoshi.util.CountdownHelper
import com.melderen.ieqt.kaoshi.util.SpHelper
import com.melderen.ieqt.kaoshi.util.TimeFormatter
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melderen.ieqt.kaoshi.view.MultipleTextView
import com.melderen.ieqt.kaoshi.view.SheetDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

/**
 * Implements QuestionAdapter.QuestionActionListener, so previous/next, submit, collect, image and
 * answer-sheet taps inside the adapter's item all land in the overrides below.
 */
class QuestionActivity : AdActivity(), QuestionAdapter.QuestionActionListener {

    companion object {
        /**
         * Passes no "data" extra, so calling this with mode 4 makes init show an error toast and
         * finish at once; mode 4 needs startForResult.
         */
        fun start(
            context: Context, title: String, mode: Int, type: Int, subjectType: Int,
        ) {
            context.startActivity(Intent(context, QuestionActivity::class.java).apply {
                putExtra("name", title)
                putExtra("mode", mode)
                putExtra("type", type)
                putExtra("subjectType", subjectType)
            })
        }

        /*注意要带上title*/
        fun startForResult(
            context: Activity,
            title: String,
            mode: Int,
            type: Int,
            subjectType: Int,
            index: Int,
            list: List<QuestionModel>,
        ) {
            // Serialises the list to JSON under "data" and the starting index under "position",
            // with request code 100024. A result comes back only in mode 4 after a collect toggle,
            // and it carries the whole list as JSON.
            context.startActivityForResult(Intent(context, QuestionActivity::class.java).apply {
                putExtra("name", title)
                putExtra("mode", mode)
                putExtra("type", type)
                putExtra("subjectType", subjectType)
                putExtra("position", index)
                putExtra("data", GsonUtil.toJson(list))
            }, 100024)
        }
    }

    override fun getLayoutId(): Int {
        return com.melrivel.teacherexam.R.layout.activity_question
    }

    /**
     * Index of the first unanswered question. The answer sheet and the practice limit refuse any
     * jump beyond it. It is set by findFirstUnfinished after the first page and by onSubmit to the
     * answered index plus one.
     */
    private var firstUnfinishedIndex = 0
    /**
     * Taken in init and used to pass the elapsed milliseconds to QuestionResultActivity when the
     * last question is passed.
     */
    private var startTime = 0L
    /**
     * Set only in modes 0 and 3, when a later page comes back empty. It stops further paging and
     * is one half of the reset condition in uploadFinishedQuestion.
     */
    private var allQuestionsLoaded = false
    /**
     * Created near the end of init; it holds the pending done records under "done_question_list"
     * and the "need_reset_order" flag.
     */
    private var prefs: SpHelper? = null

    //标记显示的题目内容是否有变化
    private var hasChanged: Boolean = false
    /**
     * Obtained from CountdownHelper.getInstance() on the first startTimer call and cancelled in
     * onDestroy.
     */
    private var countDownTimer: CountdownHelper? = null
    private lateinit var sheetAdapter : SheetAdapter
    /**
     * Wraps a SheetDialog built over the same questions list object; showSheet pushes the list
     * again when its size has changed.
     */
    private var sheetPopup: BasePopupView? = null

    //放置已完成题目
    private val doneQuestions = HashSet<DoneQuestionModel>()

    //当前展示页面的数据
    private val questions = ArrayList<QuestionModel>()
    /**
     * Only ever given a one-element list holding the current question, so the positions it reports
     * refer to that list, not to questions.
     */
    private lateinit var adapter: QuestionAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var lastPreviewTime: Long = 0
    private val pageLimit = 20
    /**
     * Page number for the next request. It starts at 1 and advances only after a non-empty page;
     * page 1 replaces questions, later pages append.
     */
    private var pageIndex = 1
    /**
     * Set for the duration of a page request so that navigation and sheet jumps don't start a
     * second overlapping load.
     */
    private var isLoading = false

    // 竞赛模式1
    // 考试模式2
    // 练习模式全部题3
    // 随机抽题模式4
    // 错题本模式5
    // 收藏模式6
    private var mode = 0
    private var type = 0
    private var subjectType = 0
    /**
     * Index into questions of the question on screen. It starts from the "position" extra, default
     * 0.
     */
    private var currentPosition = 0

    //题目总数
    private var totalCount = 0

    //已做的题数
    private var doneCount = 0

    override fun init() {
        mode = intent.getIntExtra("mode", 0)
        // type defaults to 1 when the extra is absent, so the check below only fires when a caller
        // explicitly passed 0.
        type = intent.getIntExtra("type", 1)
        subjectType = intent.getIntExtra("subjectType", 0)
        currentPosition = intent.getIntExtra("position", 0)
        if (type == 0) {
            Toast.makeText(App.getContext(), "数据有误！！！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        startTime = System.currentTimeMillis()

        val title: String = intent.getStringExtra("name") ?: "练习"
        val topbar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topbar.setTitle(title)
        // The back button goes through doOnBackPressed so the pending records are uploaded before
        // the screen closes.
        topbar.addLeftImageButton(com.melrivel.teacherexam.R.mipmap.icon_back, com.melrivel.teacherexam.R.id.qmui_topbar_item_left_back)
            .setOnClickListener {
                if (it.noFastClick()) {
                    doOnBackPressed()
                }
            }
        // Adds a small red text button that opens an InputDialog for reporting a problem with the
        // current question.
        topbar.addRightTextButton("题目报错", com.melrivel.teacherexam.R.id.top_bar_right_text)
            .apply {
                textSize = 12f
                setTextColor(Color.parseColor("#CE192F"))
            }
            .setOnClickListener {
                if (it.noFastClick()) {
                    // With nothing loaded there is no question id to attach the report to.
                    if (questions.isEmpty()) {
                        Toast.makeText(this, "暂无题目反馈", Toast.LENGTH_SHORT).show()
                    } else {
                        InputDialog(mActivity) {
                            showLoading("反馈中...")
                            // Sends the report for questions[currentPosition]. Both outcomes hide
                            // the loading view; only code 200 counts as success.
                            RxHttp.postForm("api/teacherCertification/addFeedback")
                                .add("userId", UserManager.getInstance().getUserId())
                                .add("teacherCertificationId", questions[currentPosition].id)
                                .add("feedback", it)
                                .asClass(HttpResult::class.java)
                                .to(RxLife.toMain(this))
                                .subscribe({
                                    hideLoading()
                                    Toast.makeText(this, if (it.code == 200) "反馈成功" else "反馈失败", Toast.LENGTH_SHORT).show()
                                }, {
                                    Toast.makeText(this, "反馈失败", Toast.LENGTH_SHORT).show()
                                    hideLoading()
                                })
                            true
                        }.show()
                    }
                }
            }

        // Must run before the mode-4 branch, which uses the lateinit adapter right away.
        setupRecyclerView()

        // Builds the answer-sheet popup with dragging disabled; a tapped cell index is routed to
        // onSheetIndexSelected.
        XPopup.Builder(this).run {
            enableDrag(false)
            val dialog = SheetDialog(this@QuestionActivity, questions).addDialogClick {
                onSheetIndexSelected(it)
            }
            asCustom(dialog)
            this@QuestionActivity.sheetPopup = dialog
        }

        // Mode 4 never touches the network. Both an empty "data" extra and a list that parses to
        // nothing end the screen with a toast.
        if (mode == 4) {
            val json = intent.getStringExtra("data") ?: ""
            if (json.isEmpty()) {
                Toast.makeText(App.getContext(), "数据错误！", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            // A TypeToken supplies the full generic list type so Gson can build QuestionModel
            // items.
            val list = GsonUtil.fromJson<List<QuestionModel>>(json, object : TypeToken<List<QuestionModel?>?>() {}.type)
            questions.addAll(list)
            if (questions.isEmpty()) {
                Toast.makeText(App.getContext(), "数据错误！！", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            // The first/last flags are recomputed every time currentPosition changes, here and in
            // every navigation path below.
            adapter.setLast(currentPosition == questions.size - 1)
            adapter.setFirst(currentPosition == 0)
            adapter.setList(mutableListOf(questions[currentPosition]))
            // Mode 4, like modes 1 and 2, shows the "n/size" counter and hides the progress bar
            // and position label.
            findViewById<LinearLayout>(R.id.ll_index).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.viewDoneProgress).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tvTopicPosition).visibility = View.GONE
            updateTopicIndex()
        } else {
            if (mode == 1 || mode == 2) {
                findViewById<LinearLayout>(R.id.ll_index).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.viewDoneProgress).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvTopicPosition).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_index).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.viewDoneProgress).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tvTopicPosition).visibility = View.VISIBLE
            }
            // Asynchronous; the question at currentPosition is shown only once the first page
            // arrives.
            loadQuestions()
        }

        // Tapping the dimmed background or the close button hides the inline sheet layout and the
        // dim view together.
        findViewById<View>(R.id.bg_black).setOnClickListener {
            if (it.noFastClick()) {
                findViewById<ConstraintLayout>(R.id.cl_sheet).visibility = View.GONE
                findViewById<View>(R.id.bg_black).visibility = View.GONE
            }
        }
        findViewById<View>(R.id.sheet_close).setOnClickListener {
            if (it.noFastClick()) {
                findViewById<ConstraintLayout>(R.id.cl_sheet).visibility = View.GONE
                findViewById<View>(R.id.bg_black).visibility = View.GONE
            }
        }
        setupSheetRecycler()
        //获取已经做过的历史记录
        prefs = SpHelper(mContext, "sp_name_constant")
        val doneJson = prefs?.getString("done_question_list", "")
        if (!doneJson.isNullOrEmpty()) {
            //获取历史记录
            val list = GsonUtil.fromJson<HashSet<DoneQuestionModel>>(prefs!!.getString("done_question_list", ""), object : TypeToken<HashSet<DoneQuestionModel?>?>() {}.type)
            if (!list.isNullOrEmpty()) {
                doneQuestions.addAll(list)
            }
        }
    }

    // 200毫秒内的重复点击不响应
    private fun View.noFastClick(): Boolean {
        // A second tap within 200 ms of the last recorded tap on the same view is ignored, for
        // example taps at 0 and 150 ms. Checkable views always pass, so toggles are never dropped.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ClickTimeUtil.getLastClickTime(this) > 200L || this is Checkable) {
            ClickTimeUtil.setLastClickTime(this, currentTimeMillis)
            return true
        }
        return false
    }

    private fun setupRecyclerView() {
        initLayoutManager()
        adapter = QuestionAdapter(mode, this)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        (findViewById<RecyclerView>(R.id.rv_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Snaps the horizontal list to whole items, one question per page.
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rv_list))
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                }
            }
        })
    }

    private fun initLayoutManager() {
        // Passing a constant 2000 instead of dx gives every smooth scroll the duration of a 2000
        // px scroll, whatever the real distance.
        val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(mContext) {
            override fun calculateTimeForScrolling(dx: Int): Int {
                //速度越大，数值越小
                return super.calculateTimeForScrolling(2000)
            }

            // Direction comes from the layout manager assigned just below; the scroller is only
            // used after that assignment.
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@QuestionActivity.layoutManager.computeScrollVectorForPosition(targetPosition)
            }
        }
        // Horizontal, not reversed; smoothScrollToPosition is rerouted through the fixed-duration
        // scroller above.
        layoutManager = object : LinearLayoutManager(mContext, HORIZONTAL, false) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView?,
                state: RecyclerView.State?,
                position: Int,
            ) {
                linearSmoothScroller.targetPosition = position
                startSmoothScroll(linearSmoothScroller)
            }
        }
    }

    private fun setupSheetRecycler() {
        sheetAdapter = SheetAdapter()
        // Ten columns, so layout positions above 9 (the 11th cell onward) are on the second row or
        // later and get the top gap.
        findViewById<RecyclerView>(R.id.rv_sheet).layoutManager = GridLayoutManager(this@QuestionActivity, 10, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_sheet).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                //第一行之后的格子加上顶部间隔
                if (parent.getChildLayoutPosition(view) > 9) {
                    outRect.top = resources.getDimensionPixelSize(com.melrivel.teacherexam.R.dimen.dp_10)
                }
                outRect.left = resources.getDimensionPixelSize(com.melrivel.teacherexam.R.dimen.dp_4)
                outRect.right = resources.getDimensionPixelSize(com.melrivel.teacherexam.R.dimen.dp_4)
            }
        })
        findViewById<RecyclerView>(R.id.rv_sheet).adapter = sheetAdapter
        sheetAdapter.addChildClickViewIds(com.melrivel.teacherexam.R.id.tv_sheet)
        sheetAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, _, i ->
            //已经做过的题全部可以点击
            if (i > firstUnfinishedIndex) {
                Toast.makeText(this, "请按顺序进行答题", Toast.LENGTH_SHORT).show()
                return@OnItemChildClickListener
            }
            findViewById<ConstraintLayout>(R.id.cl_sheet).visibility = View.GONE
            findViewById<View>(R.id.bg_black).visibility = View.GONE
            // The sheet is closed even when the tapped cell is already on screen; only the reload
            // is skipped.
            if (currentPosition == i) {
                return@OnItemChildClickListener
            }
            currentPosition = i
            adapter.setLast(currentPosition == questions.size - 1)
            adapter.setFirst(currentPosition == 0)
            adapter.setList(mutableListOf(questions[currentPosition]))
            updateTopicIndex()
            // Prefetch rule: with 20 loaded and a jump to index 16, 20 - 16 = 4 < 5, so the next
            // page is requested in the paging modes 0, 3, 5 and 6.
            if (!allQuestionsLoaded && questions.size - currentPosition < 5) {
                if (mode == 0 || mode == 3 || mode == 5 || mode == 6) {
                    if (isLoading) {
                        return@OnItemChildClickListener
                    }
                    loadQuestions()
                }
            }
        })
    }

    // 竞赛模式1
    // 考试模式2
    // 练习模式全部题3
    // 随机抽题模式4
    // 错题本模式5
    // 收藏模式6
    private fun loadQuestions() {
        // Cleared in both the success and error callbacks.
        isLoading = true
        showLoading("拉取题目中...")
        // Starts with an empty URL; each mode branch sets its own endpoint and parameters.
        val request = RxHttp.postForm("")
        when (mode) {
            // Modes 1 and 2 fetch a random set with no page or limit parameters.
            1 -> {
                request.setUrl("api/teacherCertification/getQuestionListOnRandom")
                request.add("userId", UserManager.getInstance().getUserId())
                request.add("type", type)
            }

            2 -> {
                request.setUrl("api/teacherCertification/getQuestionListOnRandomTest")
                request.add("userId", UserManager.getInstance().getUserId())
                request.add("type", type)
            }

            // The wrong-question and collected lists page with page/limit and always send
            // subjectType.
            5 -> {
                request.setUrl("api/teacherCertification/getWrongListOnPage")
                request.add("page", pageIndex)
                request.add("limit", pageLimit)
                request.add("userId", UserManager.getInstance().getUserId())
                request.add("type", type)
                request.add("subjectType", subjectType)
            }

            6 -> {
                request.setUrl("api/teacherCertification/getCollectListOnPage")
                request.add("page", pageIndex)
                request.add("limit", pageLimit)
                request.add("userId", UserManager.getInstance().getUserId())
                request.add("type", type)
                request.add("subjectType", subjectType)
            }

            else -> {
                request.setUrl("api/teacherCertification/getCertificationQuestionList")
                request.add("page", pageIndex)
                request.add("limit", pageLimit)
                request.add("userId", UserManager.getInstance().getUserId())
                request.add("type", type)
                if (subjectType > 0) {
                    request.add("subjectType", subjectType)
                }
            }
        }
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(QuestionListModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ questionListModel ->
                hideLoading()
                isLoading = false
                if (questionListModel.code == 200) {
                    if (!questionListModel.data.isNullOrEmpty()) {
                        // Null text fields become empty strings, so the adapter and the answer
                        // comparison in onSubmit always see strings.
                        for (questionModel in questionListModel.data!!) {
                            if (questionModel.answer == null) {
                                questionModel.answer = ""
                            }
                            if (questionModel.analysis == null) {
                                questionModel.analysis = ""
                            }
                            if (questionModel.optionA == null) {
                                questionModel.optionA = ""
                            }
                            if (questionModel.optionB == null) {
                                questionModel.optionB = ""
                            }
                            if (questionModel.optionC == null) {
                                questionModel.optionC = ""
                            }
                            if (questionModel.optionD == null) {
                                questionModel.optionD = ""
                            }
                            if (questionModel.optionE == null) {
                                questionModel.optionE = ""
                            }
                            if (questionModel.question == null) {
                                questionModel.question = ""
                            }
                        }
                        // The first page replaces the list, records the totals, starts the timer
                        // in modes 1 and 2 and shows the question at currentPosition; later pages
                        // are only appended.
                        if (pageIndex == 1) {
                            questions.clear()
                            questions.addAll(questionListModel.data!!)
                            adapter.setLast(currentPosition == questions.size - 1)
                            adapter.setFirst(currentPosition == 0)
                            totalCount = questionListModel.total
                            doneCount = questionListModel.doneSize
                            updateTopicIndex()
                            if (mode == 1 || mode == 2) {
                                startTimer()
                            }

                            adapter.setList(mutableListOf(questions[currentPosition]))
                            //子线程查询第一个未做的题位置
                            Thread { findFirstUnfinished() }.start()
                        } else {
                            questions.addAll(questionListModel.data!!)
                        }
                        // Advances after any non-empty page, including the one-shot random sets of
                        // modes 1 and 2.
                        pageIndex++
                    } else {
                        // An empty first page shows the empty view. An empty later page marks the
                        // end only in modes 0 and 3.
                        if (pageIndex == 1) {
                            Toast.makeText(this, "暂无题目，请稍后重试", Toast.LENGTH_SHORT).show()
                            findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
                        } else {
                            //标记最后一页
                            if (mode == 0 || mode == 3) {
                                allQuestionsLoaded = true
                            }
                        }
                    }
                } else {
                    // A non-200 code or a network error ends the screen only when nothing is
                    // loaded; otherwise the loaded questions stay usable.
                    Toast.makeText(this, "题目拉取出错", Toast.LENGTH_SHORT).show()
                    if (questions.isEmpty()) {
                        finish()
                    }
                }
            }, {
                hideLoading()
                Toast.makeText(this, "题目拉取出错！", Toast.LENGTH_SHORT).show()
                isLoading = false
                if (questions.isEmpty()) {
                    finish()
                }
            })
    }

    // 竞赛模式1
    // 考试模式2
    // 练习模式全部题3
    // 随机抽题模式4
    // 错题本模式5
    // 收藏模式6
    override fun onLastQuestion(position: Int) {
        // Posting defers the move to a later main-thread pass, after the adapter's callback has
        // returned. The position argument is ignored in favour of currentPosition.
        findViewById<QMUITopBarLayout>(R.id.topBar).post(Runnable {
            if (currentPosition == 0) {
                Toast.makeText(this, "已经是第一题了", Toast.LENGTH_SHORT).show()
                return@Runnable
            }
            // The guard above keeps currentPosition at 0 or more.
            currentPosition--
            adapter.setLast(currentPosition == questions.size - 1)
            adapter.setFirst(currentPosition == 0)
            updateTopicIndex()
            adapter.setList(mutableListOf(questions[currentPosition]))
        })
    }

    // 竞赛模式1
    // 考试模式2
    // 练习模式全部题3
    // 随机抽题模式4
    // 错题本模式5
    // 收藏模式6
    override fun onNextQuestion(position: Int) {
        // The position argument is ignored here too; everything is driven by currentPosition.
        findViewById<QMUITopBarLayout>(R.id.topBar).post(Runnable {
            // On the last question, mode 4 only shows a toast. Other modes open
            // QuestionResultActivity with the elapsed time and the list, then leave through
            // doOnBackPressed so records upload first.
            if (currentPosition == questions.size - 1) {
                if (mode == 4) {
                    Toast.makeText(this, "已经是最后一题了", Toast.LENGTH_SHORT).show()
                } else {
                    QuestionResultActivity.start(this, intent.getStringExtra("name") ?: "", mode, type, subjectType, System.currentTimeMillis() - startTime, questions)
                    doOnBackPressed()
                }
                return@Runnable
            } else if (mode == 0 || mode == 3) {
                //练习模式，非会员只能做30道
                if (PracticeActivity.allDoneCount >= 30 && !UserManager.getInstance().isVip() && currentPosition >= firstUnfinishedIndex - 1) {
                    OpenVipDialog(mContext, "非会员用户仅可刷30题，开通会员享更多题目") {
                        VipCenterActivity.start(mContext)
                    }.show()
                    return@Runnable
                }
            }
            currentPosition++
            adapter.setLast(currentPosition == questions.size - 1)
            adapter.setFirst(currentPosition == 0)
            updateTopicIndex()
            adapter.setList(mutableListOf(questions[currentPosition]))
            // Same prefetch rule as the sheet: fewer than five loaded questions ahead triggers the
            // next page in modes 0, 3, 5 and 6.
            if (!allQuestionsLoaded && questions.size - currentPosition < 5) {
                if (isLoading) {
                    return@Runnable
                }
                if (mode == 0 || mode == 3 || mode == 5 || mode == 6) {
                    loadQuestions()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateTopicIndex() {
        // Counter modes show a 1-based position over the loaded size; index 4 of 20 loaded shows
        // "5/20".
        if (mode == 1 || mode == 2 || mode == 4) {
            findViewById<MultipleTextView>(R.id.mtv_index).contentText = (currentPosition + 1).toString() + "/" + questions.size
        } else {
            updateProgressBar()
        }
    }

    private fun showSheet() {
        val sheetDialog = sheetPopup
        if (sheetDialog is SheetDialog) {
            // Only a size change triggers updateData, so pages appended since the last show reach
            // the sheet, while edits that keep the size are not pushed.
            if (questions.size != sheetDialog.getData().size) {
                sheetDialog.updateData(questions)
                Log.d("updateData", "showSheet: " + sheetDialog.getData().size)
            }
        }
        sheetPopup?.show()
    }

    //获取未做的第一个题的位置
    private fun findFirstUnfinished() {
        // Linear scan for the first question whose isFinished is false; later pages are not
        // included until they are loaded.
        val size = questions.size
        for (i in 0 until size) {
            if (!questions[i].isFinished) {
                firstUnfinishedIndex = i
                return
            }
        }
    }

    //答题卡弹窗中选中题目
    private fun onSheetIndexSelected(position: Int) {
        // The limit check comes before the order check. With firstUnfinishedIndex 5, index 3
        // always opens, index 5 opens unless the limit applies, and index 6 is refused.
        if (position >= firstUnfinishedIndex) {
            if ((mode == 0 || mode == 3) && PracticeActivity.allDoneCount >= 30 && !UserManager.getInstance().isVip()) {
                OpenVipDialog(mContext, "非会员用户仅可刷30题，开通会员享更多题目") {
                    VipCenterActivity.start(mContext)
                }.show()
                return
            }
        }
        if (position > firstUnfinishedIndex) {
            Toast.makeText(this, "请按顺序进行答题", Toast.LENGTH_SHORT).show()
            return
        }
        if (currentPosition == position) {
            return
        }
        currentPosition = position
        // Same switch-and-prefetch sequence as the inline sheet's click handler.
        adapter.setLast(position == questions.size - 1)
        adapter.setFirst(currentPosition == 0)
        adapter.setList(mutableListOf(questions[currentPosition]))
        updateTopicIndex()
        if (!allQuestionsLoaded && questions.size - currentPosition < 5) {
            if (mode == 0 || mode == 3 || mode == 5 || mode == 6) {
                if (isLoading) {
                    return
                }
                loadQuestions()
            }
        }
    }

    override fun onAnswerSheet() {
        showSheet()
    }

    override fun onImageClick(url: String) {
        //限制预览频率
        if (System.currentTimeMillis() - lastPreviewTime < 300) {
            return
        }
        val intent = Intent(this, PreviewImageActivity::class.java)
        // The image URL is handed to the media picker's preview screen as its path.
        val options = MediaPickerPreviewParameter().path(url)
        intent.putExtra("MediaPickerPreviewOptions", options)
        startActivity(intent)
        lastPreviewTime = System.currentTimeMillis()
    }

    override fun onAnswerChanged(content: String) {
        // Keeps the typed text on the current question object, so it survives switching away and
        // back.
        questions[currentPosition].editContent = (content)
    }

    override fun onCollect(item: QuestionModel, position: Int) {
        // A negative position means the adapter had no valid item for the tap.
        if (position < 0) {
            return
        }


        // Flips the collect status before the request, so the request sends the new value and the
        // icon changes at once.
        adapter.data[position]
            .collectStatus = (if (adapter.data[position].collectStatus == 1) 0 else 1)

        showLoading("收藏中...")
        RxHttp.postForm("api/teacherCertification/addOrDelCollectQuestionsGraduate")
            .add("userId", UserManager.getInstance().getUserId())
            .add("teacherCertificationId", item.id)
            .add("collectStatus", adapter.data[position].collectStatus)
            .add("type", adapter.data[position].type)
            .add("quesType", adapter.data[position].quesType)
            .add("subjectType", adapter.data[position].subjectType)
            .asClass(HttpResult::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ httpResult ->
                hideLoading()
                // A refused toggle is undone, so the icon keeps showing the server's state.
                if (httpResult.code != 200) item.collectStatus = if (item.collectStatus == 1) 0 else 1
                // Refreshes the item with payload 1 after the server answers, whether the toggle
                // was accepted or undone.
                adapter.notifyItemChanged(position, 1)
                // In mode 4 any completed collect attempt marks the list as changed, so
                // doOnBackPressed returns it to the caller.
                if (mode == 4) {
                    hasChanged = true
                }
            }, { throwable ->
                hideLoading()
                // A network failure undoes the optimistic toggle as well.
                item.collectStatus = if (item.collectStatus == 1) 0 else 1
                adapter.notifyItemChanged(position, 1)
                if (mode == 4) {
                    hasChanged = true
                }
            })
    }

    override fun onSubmit(position: Int) {
        Log.d("QuestionAdapter", "clickSubmit: ")
        if (position < 0) {
            return
        }
        val item = adapter.getItem(position)
        // Grading is local. Types 1 and 2 (single choice, true/false) and type 4 (multiple choice)
        // are correct only when selectOptions equals answer exactly; any other type is marked
        // wrong and flagged for the wrong list.
        item.isFinished = true
        when (item.quesType) {
            1, 2 ->                     //单选，判断
                if (item.answer == item.selectOptions) {
                    item.isCorrect = true
                    item.isNeedAddWrong = false
                } else {
                    item.isCorrect = false
                    item.isNeedAddWrong = true
                }

            4 ->                     //多选
                if (item.answer == item.selectOptions) {
                    item.isCorrect = true
                    item.isNeedAddWrong = false
                } else {
                    item.isCorrect = false
                    item.isNeedAddWrong = true
                }
            else -> {
                item.isCorrect = false
                item.isNeedAddWrong = true
            }
        }

        adapter.setLast(currentPosition == questions.size - 1)
        adapter.setFirst(currentPosition == 0)
        // Refreshes the item with payload 2 so the adapter can show the graded state.
        adapter.notifyItemChanged(position, 2)
        //重置最后做到的下一题的position
        firstUnfinishedIndex = questions.indexOf(item) + 1
        //练习模式累计做题数
        if (mode == 0 || mode == 3) {
            // Shared counter that the 30-question limit in onNextQuestion and onSheetIndexSelected
            // reads; it grows only in practice modes 0 and 3.
            PracticeActivity.allDoneCount = PracticeActivity.allDoneCount + 1
        }

        //先删除之前同款的
        if (doneQuestions.isNotEmpty()) {
            // Removes the earlier record for this question id, so re-answering replaces it instead
            // of adding a second record.
            var data: DoneQuestionModel? = null
            showLoading()
            for (datum in doneQuestions) {
                if (datum.teacherCertificationId == item.id) {
                    data = datum
                    break
                }
            }
            if (data != null && doneQuestions.contains(data)) {
                doneQuestions.remove(data)
            }
            hideLoading()
        }
        // resultStatus is 0 for a wrong or flagged answer and 1 for a correct one.
        val question = DoneQuestionModel()
        question.teacherCertificationId = item.id
        question.quesType = item.quesType
        question.subjectType = item.subjectType
        question.type = item.type
        question.resultStatus = if (item.isNeedAddWrong || !item.isCorrect) 0 else 1
        doneQuestions.add(question)
        Log.d("QuestionAdapter", "clickSubmit: $doneQuestions")
        // The whole set is rewritten as a JSON list on every change; this stored string is exactly
        // what uploadFinishedQuestion sends.
        prefs?.putString("done_question_list", GsonUtil.toJson(doneQuestions.toList()))
    }

    override fun onAddWrong(position: Int) {
        // Uses the same replace-then-add step as onSubmit, but takes resultStatus from
        // isNeedAddWrong alone.
        val item = adapter.getItem(position)

        //先删除之前同款的
        if (doneQuestions.isNotEmpty()) {
            var data: DoneQuestionModel? = null
            showLoading()
            for (datum in doneQuestions) {
                if (datum.teacherCertificationId == item.id) {
                    data = datum
                    break
                }
            }
            if (data != null && doneQuestions.contains(data)) {
                doneQuestions.remove(data)
            }
            hideLoading()
        }
        val question = DoneQuestionModel()
        question.teacherCertificationId = item.id
        question.quesType = item.quesType
        question.subjectType = item.subjectType
        question.type = item.type
        question.resultStatus = if (item.isNeedAddWrong) 0 else 1
        doneQuestions.add(question)
        Log.d("QuestionAdapter", "addWrongList: $doneQuestions")
        prefs?.putString("done_question_list", GsonUtil.toJson(doneQuestions.toList()))
        Toast.makeText(this, "成功加入错题集", Toast.LENGTH_SHORT).show()
    }

    override fun doOnBackPressed() {
        // Closing always waits for the upload attempt; the result and the real back navigation
        // happen inside the callback.
        uploadFinishedQuestion {
            if (mode == 4 && hasChanged) {
                // Only mode 4 with a changed collect status hands the updated list back to
                // startForResult's caller.
                setResult(RESULT_OK, Intent().putExtra("data", GsonUtil.toJson(questions)))
            }
            super.doOnBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick calls from touching this activity's views after it is
        // destroyed.
        countDownTimer?.cancel()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Events with more than one pointer are consumed here, so multi-finger touches are not
        // handled further.
        val touchCount = event?.pointerCount
        if (touchCount != null && touchCount > 1) {
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun startTimer() {
        // A running countdown is cancelled before restarting; otherwise the helper instance is
        // fetched once.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        } else {
            countDownTimer = CountdownHelper.getInstance()
        }
        //设置时间,模式1为30分钟,否则60分钟
        findViewById<MultipleTextView>(R.id.mtv_time).visibility = View.VISIBLE
        // Mode 1 gets 30 × 60 × 1000 = 1,800,000 ms; mode 2 gets 3,600,000 ms.
        val time = if (mode == 1) {
            30 * 60 * 1000L
        } else {
            60 * 60 * 1000L
        }
        findViewById<MultipleTextView>(R.id.mtv_time).contentText = TimeFormatter.formatTime(time).toString()
        // Each tick rewrites the time label. On completion only a toast and "00:00" are shown;
        // answering is not stopped.
        countDownTimer!!.start(time, object : CountdownHelper.Listener {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<MultipleTextView>(R.id.mtv_time).contentText = TimeFormatter.formatTime(millisUntilFinished).toString()
            }

            override fun onComplete() {
                Toast.makeText(this@QuestionActivity, "时间到了", Toast.LENGTH_SHORT).show()
                findViewById<MultipleTextView>(R.id.mtv_time).contentText = "00:00"
            }
        })
    }

    /**
     * 提交已完成的题目记录
     *
     * @param callback
     */
    fun uploadFinishedQuestion(callback: () -> Unit) {
        // The upload reads the stored JSON rather than the in-memory set. An empty string means
        // nothing is pending, and the callback runs at once. Every path below calls callback(), so
        // leaving the screen never waits on a failed upload.
        val doneJson = prefs?.getString("done_question_list", "") ?: ""
        if (doneJson.isEmpty()) {
            //列表中无做好数据
            callback()
            return
        }
        Log.e("QuestionAdapter", "doneJson: $doneJson")

        // The stored JSON list is sent as one form field next to the user id.
        showLoading("提交中...")
        RxHttp.postForm("api/teacherCertification/addTeacherCertificationDone")
            .add("userId", UserManager.getInstance().getUserId())
            .add("doneQuestionsGraduateList", doneJson)
            .asClass(HttpResult::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ httpResult ->
                if (httpResult.code == 200) {
                    //清除历史记录
                    doneQuestions.clear()
                    // On code 200 both the in-memory set and the stored string are cleared, so the
                    // next exit has nothing to send.
                    prefs?.putString("done_question_list", "")
                    //请求服务器重置做题状态
                    if (allQuestionsLoaded && questions.all { it.isFinished } || prefs != null && prefs?.getBoolean("need_reset_order", false) == true) {
                        // The flag is set before the reset and cleared only on success, so a
                        // failed reset is tried again on the next upload.
                        prefs?.putBoolean("need_reset_order", true)
                        resetQuestionDoneStatus { succeed ->
                            hideLoading()
                            if (succeed) {
                                prefs?.putBoolean("need_reset_order", false)
                            }
                            // Event 10004 is posted after every accepted upload, with or without a
                            // reset, but not after a failed one.
                            EventBus.getDefault().post(EventBusBean(10004))
                            callback()
                        }
                        return@subscribe
                    }
                    hideLoading()
                    EventBus.getDefault().post(EventBusBean(10004))
                    callback()
                } else if (httpResult.code == 201) {
                    hideLoading()
                    //清除历史记录
                    doneQuestions.clear()
                    prefs?.putString("done_question_list", "")
                    EventBus.getDefault().post(EventBusBean(10004))
                    callback()
                } else {
                    // Any other code keeps the stored JSON, so the same records are sent again on
                    // the next exit.
                    hideLoading()
                    Toast.makeText(this, "记录暂未提交(01)：" + httpResult.msg, Toast.LENGTH_SHORT).show()
                    callback()
                }
            }, { throwable ->
                hideLoading()
                Toast.makeText(this, "记录暂未提交(02)：" + throwable.message, Toast.LENGTH_SHORT).show()
                callback()
            })
    }

    /**
     * 重置题目的完成状态
     */
    fun resetQuestionDoneStatus(callback: (Boolean) -> Unit) {
        // Asks the server to reset the done status for this type and subjectType; the callback
        // gets true only for code 200.
        RxHttp.postForm("api/teacherCertification/resetQuestionDoneStatus")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", type)
            .add("subjectType", subjectType)
            .asClass(HttpResult::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    callback(true)
                } else {
                    callback(false)
                }
            }, {
                callback(false)
            })
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgressBar() {
        //总数为0时按1处理
        findViewById<ProgressBar>(R.id.progressBar).max = if (totalCount == 0) 1 else totalCount
        findViewById<ProgressBar>(R.id.progressBar).progress = currentPosition + doneCount
        // 显示进度
        findViewById<TextView>(R.id.tvTotalTopic).text = (currentPosition + doneCount).toString() + "/" + totalCount
        // 指明当前位置
        findViewById<TextView>(R.id.tvTopicPosition).text = "第" + (currentPosition + doneCount + 1) + "题："
    }
}
