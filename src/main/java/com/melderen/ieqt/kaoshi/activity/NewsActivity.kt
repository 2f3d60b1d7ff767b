/*
 * Shows a paged list of news articles of one of two kinds, chosen by the paramsType extra and
 * fetched 20 at a time. init reads the extra, sets the title and back button, builds the list and
 * then requests page 1. Reaching the end of the list calls loadNextPage, which increments page
 * before calling loadNews. Each response either replaces the list on page 1 or appends to it, and
 * tells the load-more footer whether more pages remain. Empty data, a code other than 200, or a
 * network error goes through rollbackPage, which undoes the increment.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.NewsAdapter
import com.melderen.ieqt.kaoshi.entity.MessageResp
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_news.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class NewsActivity : AdActivity() {

    companion object {
        /**
         * paramsType travels as an intent extra and is read back in init.
         */
        fun start(context: Context, paramsType: Int) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<NewsActivity>(
                    "paramsType" to paramsType
                )
            } else {
                LoginIndexActivity.launch(context, false)
            }

        }
    }

    private lateinit var mAdapterNews: NewsAdapter


    /**
     * A 1-based page number. It is raised before each load-more request and lowered again when
     * that request fails.
     */
    private var page = 1

    private var selectedPosition = 0

    private var paramsType = 1001 // 1001 为考试动态，其余为项目政策

    override fun getLayoutId(): Int {
        return R.layout.activity_news
    }

    override fun init() {
        // A missing extra falls back to 1001.
        paramsType = intent.getIntExtra("paramsType", 1001)
        val backButton = topBar.addLeftBackImageButton()
        // The back button finishes the activity only through this listener, with a 200 ms debounce
        // between accepted taps.
        backButton.setOnClickListener(ClickDebounceListener(backButton, 200, this))
        topBar.setTitle(if (paramsType == 1001) "考试动态" else "项目政策")
        initList()
        loadNews()
    }

    private fun loadNews() {
        showLoading("正在加载...")
        RxHttp.postForm("api/teacherCertification/getExamNewsByPage")
            .apply {
                add("userId", UserManager.getInstance().getUserId())
                // The server receives type 15 for paramsType 1001 and type 7 for any other value,
                // matching the title chosen in init.
                add("type", if (paramsType == 1001) 15 else 7)
                add("limit", 20)
                add("page", page)
            }
            .asClass(MessageResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<MessageResp> { messageResp ->
                if (messageResp.code == 200) {
                    if (messageResp.data.isNullOrEmpty()) {
                        rollbackPage()
                    } else {
                        if (page == 1) {
                            // A first-page load replaces whatever is shown; later pages are
                            // appended below the existing items.
                            mAdapterNews.setList(messageResp.data)
                        } else {
                            mAdapterNews.addData(messageResp.data!!)
                        }
                        // For example, with pageCount 3, page 3 ends load-more, while page 2 marks
                        // this load complete so the footer can request page 3.
                        if (messageResp.pageCount <= page) {
                            mAdapterNews.loadMoreModule.loadMoreEnd(true)
                        } else {
                            mAdapterNews.loadMoreModule.loadMoreComplete()
                        }
                    }
                } else {
                    rollbackPage()
                }
                // Only the non-empty success path reaches this call without first going through
                // rollbackPage, which also hides the loading indicator.
                hideLoading()
            }, Consumer<Throwable> { t: Throwable ->
                rollbackPage()
                // A network error rolls the page back first, then shows an error tip anchored to
                // the top bar.
                showErrorTip(topBar, "未获取到数据02")
            })
    }

    /**
     * The page number never drops below 1. Only a failed first page empties the list; a failed
     * later page keeps what is shown, and its load-more row waits for a tap to ask for it again.
     */
    private fun rollbackPage() {
        hideLoading()
        if (page == 1) {
            mAdapterNews.setList(null)
        } else {
            mAdapterNews.loadMoreModule.loadMoreFail()
        }
        // For example, a failed load of page 3 leaves page at 2, so the next load-more asks for
        // page 3 again. A failed page 1 would drop to 0 and is clamped back to 1.
        page--
        if (page < 1) page = 1
    }

    private fun initList() {
        mAdapterNews = NewsAdapter()
        mAdapterNews.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            // The item's id is passed to the detail screen as a string.
            val articleId = mAdapterNews.getItem(position).id.toString()
            NewsDetailActivity.start(mContext, articleId)
        }
        // The empty view appears whenever the adapter holds no items, for example after
        // rollbackPage calls setList(null) on page 1.
        mAdapterNews.setEmptyView(createEmptyView())
        rvNews.layoutManager = LinearLayoutManager(mContext)
        rvNews.adapter = mAdapterNews

        mAdapterNews.loadMoreModule.isEnableLoadMore = true
        mAdapterNews.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }
    }

    /**
     * page is raised before loadNews so the request asks for the next page.
     */
    private fun loadNextPage() {
        page++
        loadNews()
    }


    /**
     * Builds a full-size image view; CENTER_INSIDE shrinks the icon to fit if needed and never
     * enlarges it.
     */
    private fun createEmptyView(): View {
        val iv = ImageView(mContext)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        iv.layoutParams = params
        iv.setImageResource(R.mipmap.icon_empty)
        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return iv
    }
}
