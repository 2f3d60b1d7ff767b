/*
 * Shows the result screen after a question session, decoding the question list from the launch
 * intent's JSON along with mode, type, subjectType, name and elapsed time. init uses mode to
 * choose between a score page with a grid answer sheet (modes 1 and 2) and a completion page with
 * one button. Tapping a sheet cell reopens QuestionActivity in mode 4 at that index, and an OK
 * result replaces questions. The nested listeners drop repeat taps using per-view times in
 * ClickTimeUtil, then finish this screen, two of them also relaunching QuestionActivity with the
 * same extras.
 */
package com.melderen.ieqt.kaoshi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.SheetAdapter
import com.melderen.ieqt.kaoshi.entity.QuestionModel
import com.melderen.ieqt.kaoshi.util.TimeFormatter
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.activity_question_result.*
import rxhttp.wrapper.utils.GsonUtil

class QuestionResultActivity : AdActivity() {
    companion object {
        /**
         * The extra keys written here must match those read back in init, initResultPage and the
         * listeners; the whole list travels inside the Intent as one JSON string.
         */
        fun start(
            context: Context,
            name: String,
            mode: Int,
            type: Int,
            subjectType: Int,
            timeMillis: Long,
            data: List<QuestionModel>
        ) {
            val intent = Intent(context, QuestionResultActivity::class.java)
            intent.putExtra("data", GsonUtil.toJson(data))
            intent.putExtra("type", type)
            intent.putExtra("name", name)
            intent.putExtra("mode", mode)
            intent.putExtra("subjectType", subjectType)
            intent.putExtra("timeMillis", timeMillis)
            context.startActivity(intent)
        }
    }

    /**
     * Null until init decodes it; init finishes the screen when it is null or empty, so the later
     * non-null assertions rely on init having passed.
     */
    private var questions: List<QuestionModel>? = null
    /**
     * Read once in init; it picks the title, description, visible panel and restart label, and
     * AgainClickListener and LeftBottomClickListener pass it back to QuestionActivity.
     */
    private var mode = 0

    /**
     * Mutates the question objects in place, so the sheet bound afterwards and any list later sent
     * to QuestionActivity carry isFinished = true for every item.
     */
    private fun markAllFinished() {
        questions!!.forEach {
            if (!it.isFinished) {
                it.isFinished = true
            }
        }
        // runOnUiThread runs this at once on the UI thread, and posts it there from any other.
        runOnUiThread {
            hideLoading()
        }
    }

    override fun init() {
        // A missing extra becomes "", so absent and empty data take the same error path.
        val jsonString = intent.getStringExtra("data") ?: ""
        if (jsonString.isEmpty()) {
            Toast.makeText(App.getContext(), "数据错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The TypeToken subclass keeps the generic List<QuestionModel> type at runtime so Gson
        // builds QuestionModel items.
        questions = GsonUtil.fromJson<List<QuestionModel>>(jsonString, QuestionListTypeToken().type)
        // Catches both a null result and a decoded empty list.
        if (questions.isNullOrEmpty()) {
            Toast.makeText(App.getContext(), "数据有误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        mode = intent.getIntExtra("mode", 0)
        val name = intent.getStringExtra("name") ?: "练习"
        // Modes 5 and 6 use the shorter name-based title; every mode not listed, including 0, 3
        // and 4, falls to the else branch.
        tv_title.text = when (mode) {
            1 -> "随机刷题完成"
            2 -> "随机测试完成"
            5, 6 -> "${name}已全部刷完"
            else -> "${name}题库已全部刷完"
        }
        tv_desc.text =
            if (mode == 1 || mode == 2 || mode == 5 || mode == 6) "加油，勤能补拙，你一定能上岸！" else "太厉害啦，你已经全部做完啦，快去清一下错题本吧！"
        // Only modes 1 and 2 get the score panels; every other mode shows the completion panel
        // instead.
        if (mode == 1 || mode == 2) {
            cl_data.visibility = View.VISIBLE
            cl_random.visibility = View.VISIBLE
            cl_order.visibility = View.GONE
            initResultPage()
        } else {
            cl_data.visibility = View.GONE
            cl_random.visibility = View.GONE
            cl_order.visibility = View.VISIBLE
            initRestartButton()
        }
    }

    fun initRestartButton() {
        Glide.with(mContext).load(R.mipmap.result).into(iv_gif)
        // Both labels share the same listener, which only finishes this screen.
        rtv_restart_order.text = if (mode == 0 || mode == 3) "重新开始顺序刷题" else "返回"
        rtv_restart_order.setOnClickListener(RestartClickListener(rtv_restart_order, 200, this))
    }

    fun initResultPage() {
        showLoading("")
        // The flags are set before the questions are counted and bound to the sheet.
        // markAllFinished hides the loading indicator again.
        markAllFinished()
        val correctCount = questions?.count { it.isCorrect } ?: 0
        // The denominator counts only quesType 1, 2 or 4, while correctCount counts every question
        // marked correct.
        val totalCount = questions?.count { it.quesType == 1 || it.quesType == 2 || it.quesType == 4 } ?: 0
        icon_correct.setProgress(correctCount, totalCount)
        // The percentage is cut at the decimal point, not rounded: 7 of 9 gives 77.77778 and shows
        // "77%"; a zero total gives "0.0" and shows "0%".
        var perc = (if (totalCount == 0) 0f else (correctCount.toFloat() / totalCount) * 100).toString()
        tv_percent_correct.text = (if (perc.contains(".")) perc.substring(
            0,
            perc.indexOf(".")
        ) else perc) + "%"
        // Elapsed time comes from the launch extra and defaults to 0 when absent.
        tv_time.text = "" + TimeFormatter.formatTime(intent.getLongExtra("timeMillis", 0))
        rtv_again.setOnClickListener(AgainClickListener(rtv_again, 200, this))
        rtv_left_bottom.setOnClickListener(LeftBottomClickListener(rtv_left_bottom, 200, this))
        rtv_right_bottom.setOnClickListener(RightBottomClickListener(rtv_right_bottom, 200, this))
        val adapter = SheetAdapter()
        // Eight columns per row, which the item decoration below depends on.
        rv_list.layoutManager = GridLayoutManager(this, 8, GridLayoutManager.VERTICAL, false)
        rv_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With eight columns, positions above 7 sit on the second row or later, so only
                // those cells get top spacing; every cell gets the same left and right spacing.
                if (parent.getChildLayoutPosition(view) > 7) {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.dp_12)
                }
                outRect.left = resources.getDimensionPixelSize(R.dimen.dp_6)
                outRect.right = resources.getDimensionPixelSize(R.dimen.dp_6)
            }
        })
        rv_list.adapter = adapter
        // Only taps on tv_sheet inside a cell reach the child click listener.
        adapter.addChildClickViewIds(R.id.tv_sheet)
        adapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Opens the question screen in mode 4 at the tapped index, reading questions at
                // tap time so any list replaced by onActivityResult is the one sent.
                QuestionActivity.startForResult(
                    mActivity,
                    intent.getStringExtra("name") ?: "",
                    4,
                    intent.getIntExtra("type", 0),
                    intent.getIntExtra("subjectType", 0),
                    i,
                    questions!!
                )
            }
        })
        adapter.setList(questions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 100024 is handled; any other result leaves questions
        // unchanged.
        if (requestCode == 100024 && resultCode == Activity.RESULT_OK) {
            val jsonString = data?.getStringExtra("data") ?: ""
            // Missing or empty returned data keeps the current list.
            if (jsonString.isEmpty()) {
                return
            }
            // Only the field is replaced here; the adapter and score views are not touched by this
            // method.
            questions = GsonUtil.fromJson<List<QuestionModel>>(jsonString, ResultListTypeToken().type)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_result
    }

    // Ignores clicks that arrive within [interval] ms of the last accepted one.
    class RestartClickListener(
        view: View,
        private val interval: Long,
        private val activity: QuestionResultActivity
    ) : View.OnClickListener {
        /**
         * Used as the key for the stored last-click time in ClickTimeUtil.
         */
        private val view: View

        init {
            this.view = view
        }

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // With interval 200 and a last click at 1000 ms, a tap at 1150 ms is ignored and one
            // at 1250 ms is accepted; Checkable views always pass.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                activity.apply {
                    finish()
                }
            }
        }
    }

    class AgainClickListener(
        view: View,
        private val interval: Long,
        private val activity: QuestionResultActivity
    ) : View.OnClickListener {
        private val view: View

        init {
            this.view = view
        }

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                // finish only schedules the close, so the start call below still runs and reads
                // this activity's intent extras and mode.
                activity.apply {
                    finish()
                    QuestionActivity.start(
                        mContext,
                        intent.getStringExtra("name") ?: "",
                        mode,
                        intent.getIntExtra("type", 0),
                        intent.getIntExtra("subjectType", 0)
                    )
                }
            }
        }
    }

    /**
     * Same behavior as AgainClickListener: close this screen and restart QuestionActivity with the
     * original extras and mode.
     */
    class LeftBottomClickListener(
        view: View,
        private val interval: Long,
        private val activity: QuestionResultActivity
    ) : View.OnClickListener {
        private val view: View

        init {
            this.view = view
        }

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                activity.apply {
                    finish()
                    QuestionActivity.start(
                        mContext,
                        intent.getStringExtra("name") ?: "",
                        mode,
                        intent.getIntExtra("type", 0),
                        intent.getIntExtra("subjectType", 0)
                    )
                }
            }
        }
    }

    /**
     * Like RestartClickListener, it only closes this screen after the repeat-tap check.
     */
    class RightBottomClickListener(
        view: View,
        private val interval: Long,
        private val activity: QuestionResultActivity
    ) : View.OnClickListener {
        private val view: View

        init {
            this.view = view
        }

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                activity.apply {
                    finish()
                }
            }
        }
    }

    /**
     * Describes the same type as QuestionListTypeToken; this one decodes the list returned in
     * onActivityResult.
     */
    class ResultListTypeToken : TypeToken<List<QuestionModel>>()

    class QuestionListTypeToken : TypeToken<List<QuestionModel>>()
}
