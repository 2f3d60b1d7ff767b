/*
 * Builds the home screen: a five-icon tool grid that routes taps to other screens, a horizontal
 * list of hot papers, a non-scrolling list of papers for the current user, and two image buttons
 * guarded against rapid repeat taps. initWidgets sets up every adapter before starting the two
 * form POST requests. RxLife.toMain hands each result to the main thread and ties the request to
 * the fragment's lifecycle. Each success handler copies the response into its backing list and
 * then refreshes the adapter that shows it.
 */
package com.melderen.ieqt.kaoshi.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.activity.DocDownloadActivity
import com.melderen.ieqt.kaoshi.activity.ExamServiceActivity
import com.melderen.ieqt.kaoshi.activity.MainActivity
import com.melderen.ieqt.kaoshi.activity.NewsActivity
import com.melderen.ieqt.kaoshi.activity.PracticeActivity
import com.melderen.ieqt.kaoshi.activity.SignActivity
import com.melderen.ieqt.kaoshi.activity.means.ExamActivity
import com.melderen.ieqt.kaoshi.activity.means.WritingDownActivity
import com.melderen.ieqt.kaoshi.adapter.CommonRecycleAdapter
import com.melderen.ieqt.kaoshi.adapter.CommonViewHolder
import com.melderen.ieqt.kaoshi.adapter.HomeToolsAdapter
import com.melderen.ieqt.kaoshi.adapter.WritingAdapter
import com.melderen.ieqt.kaoshi.base.BaseFragment
import com.melderen.ieqt.kaoshi.entity.GridSpaceItemDecoration
import com.melderen.ieqt.kaoshi.entity.Model
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

@Suppress("UNCHECKED_CAST")
class HomeFragment : BaseFragment() {

    /**
     * Backing list for hotAdapter; the hot click listener indexes this same list, so a tapped
     * position matches the row shown.
     */
    private val hotDatas = ArrayList<WritingModel>()
    private val writingDatas = ArrayList<WritingModel>()

    /**
     * Assigned in initWidgets before loadHotPapers runs, because handleHotPapers calls
     * notifyDataSetChanged on it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var hotAdapter: CommonRecycleAdapter<WritingModel>
    lateinit var writingAdapter: WritingAdapter


    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initWidgets() {
        super.initWidgets()
        initToolsView()
        // Starts hidden and is shown only once handleHotPapers receives at least one paper.
        tv_hot_title.visibility = View.GONE
        hotAdapter = object : CommonRecycleAdapter<WritingModel>(
            mContext, hotDatas, R.layout.item_home_hot_news
        ) {
            override fun convert(holder: CommonViewHolder, t: WritingModel, position: Int) {
                holder.setText(R.id.hot_title, t.paperFileName)
                // Only types 1 to 4 set an image; any other type leaves the image view unchanged.
                when (t.type) {
                    1 -> holder.setImageResource(R.id.item_img, R.mipmap.ic_bg_h_s)
                    2 -> holder.setImageResource(R.id.item_img, R.mipmap.ic_bg_m_s)
                    3 -> holder.setImageResource(R.id.item_img, R.mipmap.ic_bg_p_s)
                    4 -> holder.setImageResource(R.id.item_img, R.mipmap.ic_bg_c_s)
                }
            }
        }
        hotAdapter.setItemClickListener { position ->
            val data = hotDatas[position]
            ExamActivity.start(mContext, data)
        }
        // A horizontal LinearLayoutManager makes the hot papers a sideways strip.
        hot_rec.layoutManager =
            LinearLayoutManager(mContext).also { it.orientation = RecyclerView.HORIZONTAL }
        hot_rec.adapter = hotAdapter
        // Called only after hot_rec has its adapter, so a fast response still finds hotAdapter
        // ready.
        loadHotPapers()
        //加载writing列表
        writingAdapter = WritingAdapter()
        writingAdapter.setOnItemClickListener { _, _, position ->
            val item = writingAdapter.getItem(position)
            ExamActivity.start(mContext, item)
        }
        // The vertical list cannot scroll itself, because NeverScrollLayoutManager refuses
        // vertical scrolling.
        writing_rec.layoutManager = NeverScrollLayoutManager(mContext)
        (writing_rec.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        writing_rec.adapter = writingAdapter
        // The empty view is attached before loading starts, so it shows until a response brings
        // items, and also after a successful response with no data.
        writingAdapter.setEmptyView(createEmptyView())
        loadWritingPapers()

        // Both buttons ignore a repeat tap that comes within 200 ms of the last accepted tap on
        // the same view.
        im_writing.setOnClickListener(WritingClickListener(im_writing, 200L, this))
        im_test.setOnClickListener(TestClickListener(im_test, 200L, this))
    }

    private fun initToolsView() {
        val list = arrayListOf(
            R.mipmap.ic_home_item1,
            R.mipmap.ic_home_item2,
            R.mipmap.ic_home_item3,
            R.mipmap.ic_home_item4,
            R.mipmap.ic_home_item5
        )
        // Five columns match the five icons, so the grid fills a single row.
        rvHomeTools.layoutManager = GridLayoutManager(mContext, 5)
        rvHomeTools.addItemDecoration(GridSpaceItemDecoration(5, 0, 3))
        val mOtherToolsAdapter = HomeToolsAdapter()
        rvHomeTools.adapter = mOtherToolsAdapter
        mOtherToolsAdapter.setList(list)
        mOtherToolsAdapter.setOnItemClickListener { _, _, position ->
            val item = mOtherToolsAdapter.getItem(position)
            // Taps are routed by the drawable resource id, not by position, so reordering the list
            // keeps each route; a new icon needs its own branch here or it does nothing.
            when (item) {
                R.mipmap.ic_home_item1 -> {
                    SignActivity.start(mContext)
                }
                R.mipmap.ic_home_item2 -> {
                    //备考资料下载
                    DocDownloadActivity.start(mContext)
                }
                R.mipmap.ic_home_item3 -> {
                    NewsActivity.start(mContext, 1002)
                }
                R.mipmap.ic_home_item4 -> {
                    NewsActivity.start(mContext, 1001)
                }
                R.mipmap.ic_home_item5 -> {
                    //考务服务
                    ExamServiceActivity.start(mContext)
                }
            }
        }
    }

    private fun loadHotPapers() {
        // Sends a form POST with no parameters; the response is parsed into a Model holding a list
        // of WritingModel.
        RxHttp.postForm("/api/teacherCertification/getPaperListHotspot")
            .asParser(HotPapersParser())
            .to(RxLife.toMain(this))
            .subscribe({ t -> handleHotPapers(t) }, { e -> onHotLoadError(e) })
    }

    private fun handleHotPapers(model: Model<List<WritingModel>>) {
        // A non-200 code leaves both the list and the adapter untouched.
        if (model.code == 200) {
            hotDatas.clear()
            // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 0. For example,
            // null data gives 0, so the list stays cleared and the title stays hidden.
            if (model.data?.size ?: 0 > 0) {
                hotDatas.addAll(model.data!!)
                tv_hot_title.visibility = View.VISIBLE
            }
            hotAdapter.notifyDataSetChanged()
        }
    }

    private fun onHotLoadError(e: Throwable) {

    }

    private fun loadWritingPapers() {
        // Asks only for page 1 with a limit of 20 for the current user id; no later pages are
        // requested here.
        RxHttp.postForm("/api/teacherCertification/getPaperListByParam")
            .add("userId", UserManager.getInstance().getUserId())
            .add("limit", 20)
            .add("page", 1)
            .asParser(WritingPapersParser())
            .to(RxLife.toMain(this))
            .subscribe({ t -> handleWritingPapers(t) }, { e -> onWritingLoadError(e) })
    }

    private fun handleWritingPapers(model: Model<List<WritingModel>>) {
        if (model.code == 200) {
            writingDatas.clear()
            val data = model.data
            data?.let { writingDatas.addAll(it) }
            // Gives writingDatas to the adapter as its new data. Null data has already left the
            // list empty, which brings up the empty view.
            writingAdapter.setNewInstance(writingDatas)
        }
    }

    private fun onWritingLoadError(e: Throwable) {

    }

    //列表为空时展示
    private fun createEmptyView(): View {
        // Inflated with writing_rec as the parent but not attached (false), so the root's layout
        // params resolve against the list.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_file_empty,
            writing_rec, false
        )
        view.find<TextView>(R.id.tv_tip).text = "暂无数据"
        return view
    }

    //解析热门试题
    internal class HotPapersParser : SimpleParser<Model<List<WritingModel>>>()

    //解析试卷列表
    internal class WritingPapersParser : SimpleParser<Model<List<WritingModel>>>()

    /**
     * A tap passes if more than intervalMs has gone by since the last time recorded for
     * targetView, or at once if the view is Checkable. For example, with the last tap at 1000 and
     * a new tap at 1150, the gap of 150 is not over 200, so the tap is ignored; a tap at 1250
     * passes and records 1250.
     */
    internal class WritingClickListener(
        private val targetView: View,
        private val intervalMs: Long,
        private val fragment: HomeFragment
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(
                    targetView
                ) > intervalMs || targetView is Checkable
            ) {
                // The time is recorded before navigating, so a second quick tap is dropped even
                // while the screen is still opening.
                ClickTimeUtil.setLastClickTime(targetView, currentTimeMillis)
                val context = fragment.mContext
                WritingDownActivity.start(context)
            }
        }

    }

    /**
     * Uses the same time gate as WritingClickListener, but the action depends on whether the user
     * is logged in.
     */
    internal class TestClickListener(
        private val targetView: View,
        private val intervalMs: Long,
        private val fragment: HomeFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(
                    targetView
                ) > intervalMs || targetView is Checkable
            ) {
                ClickTimeUtil.setLastClickTime(targetView, currentTimeMillis)
                if (UserManager.getInstance().isLogin()) {
                    val activity = fragment.mActivity
                    (activity as MainActivity).uploadDoneQuestions {
                        AnkoInternals.internalStartActivity(
                            fragment.requireActivity(),
                            PracticeActivity::class.java,
                            arrayOf()
                        )
                    }
                } else {
                    val context = fragment.mContext
                    // A user who is not logged in is sent to the login screen instead of practice.
                    LoginIndexActivity.launch(context, false)
                }
            }
        }
    }

    /**
     * canScrollVertically returns false, so this list never scrolls vertically on its own.
     */
    class NeverScrollLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }
}
