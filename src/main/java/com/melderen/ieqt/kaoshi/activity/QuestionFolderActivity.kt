/*
 * Shows a user's wrong-question or favorite counts for one subject type as a two-column grid, and
 * opens the question screen for a tapped item. init checks the type extra, builds the title and
 * back button, sets up the adapter and then calls loadCount. loadCount posts the user id and type
 * to one of two endpoints chosen by paramType. The response either fills the adapter or shows the
 * empty-state text. setupList must run before loadCount because the result callback uses mAdapter.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.QuestionFolderAdapter
import com.melderen.ieqt.kaoshi.entity.CollectWrongListModel
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_question_folder.*
import org.jetbrains.anko.toast
import rxhttp.wrapper.param.RxHttp

/**
 * 错题本/收藏夹
 */
class QuestionFolderActivity : AdActivity() {

    /**
     * Subject type from the extra; -1 means it was missing, and init then finishes the activity.
     */
    private var type = -1

    /**
     * 0 selects the wrong-question book; any other value selects favorites, and this choice
     * applies to the title, endpoint, messages and adapter.
     */
    private var paramType = 0

    private lateinit var mAdapter: QuestionFolderAdapter

    companion object Launcher {
        fun start(context: Context, name: String, type: Int, paramType: Int) {
            val intent = Intent(context, QuestionFolderActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("type", type)
            intent.putExtra("paramType", paramType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_folder
    }

    override fun init() {
        type = intent.getIntExtra("type", -1)
        if (type == -1) {
            Toast.makeText(App.getContext(), "类型错误！", Toast.LENGTH_SHORT).show()
            finish()
            // Returning keeps init from building a list for an activity that is already finishing.
            return
        }
        paramType = intent.getIntExtra("paramType", 0)
        val backButton = topBar.addLeftImageButton(R.mipmap.icon_back, R.id.qmui_topbar_item_left_back)
        // Clicks within 200 ms of the last accepted one are ignored, so a double tap calls finish
        // only once.
        backButton.setOnClickListener(DebouncedClickListener(backButton, 200, this))
        // Example: a name of 数学 with paramType 0 gives 数学-错题本, and a missing name becomes 习题.
        topBar.setTitle("${intent.getStringExtra("name") ?: "习题"}${if (paramType == 0) "-错题本" else "-收藏夹"}")
        setupList()
        loadCount()
    }

    private fun loadCount() {
        showLoading("拉取数据中...")
        val url = if (paramType == 0) {
            "api/teacherCertification/getWrongCountOnSubjectType"
        } else {
            "api/teacherCertification/getCollectCountOnSubjectType"
        }
        RxHttp.postForm(url)
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", type)
            .asClass(CollectWrongListModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    // Null or empty data is not treated as an error: it shows a toast and the
                    // empty-state text and leaves the adapter unchanged.
                    if (it.data.isNullOrEmpty()) {
                        toast("您暂无${if (paramType == 0) "错题" else "收藏"}！")
                        tv_none.visibility = View.VISIBLE
                        tv_none.text =
                            "您暂无任何${if (paramType == 0) "错题" else "收藏"}"
                    } else {
                        tv_none.visibility = View.GONE
                        mAdapter.setList(it.data)
                    }
                } else {
                    // A non-200 code shows the server message along with the same empty-state text
                    // used when there is no data.
                    toast("请求失败！${it.msg}")
                    tv_none.visibility = View.VISIBLE
                    tv_none.text =
                        "您暂无任何${if (paramType == 0) "错题" else "收藏"}"
                }
            }, {
                hideLoading()
                toast(it.message.toString())
                tv_none.visibility = View.VISIBLE
                tv_none.text = "您暂无任何${if (paramType == 0) "错题" else "收藏"}"
            })
    }

    private fun setupList() {
        mAdapter = QuestionFolderAdapter(paramType)
        rv_list.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        rv_list.adapter = mAdapter
        // Opens QuestionActivity for the tapped item with its name, the subject type and its id.
        // The mode argument is 5 for wrong questions and 6 for favorites, and the title gets the
        // matching suffix.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if (paramType == 0) {
                QuestionActivity.start(
                    mActivity, "${mAdapter.getItem(i).name}-错题本",
                    5,
                    type,
                    mAdapter.getItem(i).id
                )
            } else {
                QuestionActivity.start(
                    mActivity, "${mAdapter.getItem(i).name}-收藏夹",
                    6,
                    type,
                    mAdapter.getItem(i).id
                )
            }
        }
    }
}
