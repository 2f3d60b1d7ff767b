/*
 * Shows one resource pack passed in by start: its name, its download count and a vertical list of
 * preview images fed to InformationPreviewAdapter.
 */
package com.melderen.ieqt.kaoshi.activity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.InformationPreviewAdapter
import com.melderen.ieqt.kaoshi.entity.InformationBean
import com.melderen.ieqt.kaoshi.util.ext.singleClick
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.activity_information_preview.*
import org.jetbrains.anko.startActivity

/** 资料预览：a resource pack's name, download count and its preview pages. */
class InformationPreviewActivity : AdActivity() {

    override fun getLayoutId(): Int = R.layout.activity_information_preview

    override fun init() {
        // A missing extra, or one that is not an InformationBean, closes the screen and returns
        // before any view is touched.
        val bean = intent.getSerializableExtra("params_bean") as? InformationBean ?: run {
            finish()
            return
        }
        topBar.setTitle("资料预览")
        topBar.addLeftBackImageButton().singleClick { finish() }
        tvTitle.text = bean.commodityName
        // A downCount of 120 shows as "120人下载".
        tvDownCount.text = "${bean.downCount}人下载"
        val adapter = InformationPreviewAdapter()
        rvPreview.layoutManager = LinearLayoutManager(mContext)
        rvPreview.adapter = adapter
        adapter.setList(bean.previewImages)
    }

    companion object {
        fun start(context: Context, bean: InformationBean) {
            // The key must match the one init reads back, or the screen closes at once.
            context.startActivity<InformationPreviewActivity>("params_bean" to bean)
        }
    }
}
