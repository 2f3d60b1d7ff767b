/*
 * Shows the detail of one paper handed in by start and opens its PDF. Tapping the preview sends
 * the download record to the server and starts PreviewPdfActivity at once, without waiting for the
 * reply. Only a 200 reply raises the local count, redraws it and posts event 10006 carrying the
 * same model to other screens.
 */
package com.melderen.ieqt.kaoshi.activity.means

import android.content.Context
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.entity.CommonResp
import com.melderen.ieqt.kaoshi.entity.WritingModel
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.ext.singleClick
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_exam.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 真题详情：a paper's name, size and download count. "查看试卷" records the download (the paper
 * record on the Mine tab) and opens the PDF preview.
 */
class ExamActivity : AdActivity() {

    private lateinit var model: WritingModel

    override fun getLayoutId(): Int = R.layout.activity_exam

    override fun init() {
        topBar.setTitle("真题详情")
        topBar.addLeftBackImageButton().singleClick { finish() }
        model = intent.getSerializableExtra("params_model") as? WritingModel ?: run {
            finish()
            return
        }
        tvPaperName.text = model.paperFileName
        // Blank province or time values are dropped, so a single value shows without the two-space
        // gap.
        tvPaperInfo.text = listOf(model.provinceName, model.time).filter { !it.isNullOrEmpty() }.joinToString("  ")
        // fileSize is divided by 1024 and labelled MB, and text that is not a number counts as
        // zero; "2560" gives 2.50MB. Dividing by 1024 always ends in a finite decimal, so divide
        // without a scale cannot throw here.
        tvFileSize.text = (model.fileSize.toBigDecimalOrNull() ?: BigDecimal.ZERO)
            .divide(BigDecimal(1024)).setScale(2, RoundingMode.HALF_UP).toString() + "MB"
        showDownloadCount()
        tvPreview.singleClick {
            recordDownload()
            startActivity<PreviewPdfActivity>(
                "path" to model.paperFileUrl,
                "title" to model.paperFileName,
                "examId" to model.id.toString()
            )
        }
    }

    private fun showDownloadCount() {
        tvDownloadCount.text = "${model.downloadCount}人下载"
    }

    /** The server counts the download and keeps the paper in the user's record; lists update by event 10006. */
    private fun recordDownload() {
        // RxLife binds the request to this screen and delivers the reply on the main thread, so
        // the reply can touch views.
        RxHttp.postForm("api/teacherCertification/addUserDownloadData")
            .add("userId", UserManager.getInstance().getUserId())
            .add("teacherCertificationPaperId", model.id)
            .asClass(CommonResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    // The count is raised locally rather than read back; a failed request, whose
                    // error is ignored, leaves it unchanged.
                    model.downloadCount += 1
                    showDownloadCount()
                    EventBus.getDefault().post(EventBusBean(10006, model))
                }
            }, { })
    }

    companion object {
        fun start(context: Context, model: WritingModel) {
            context.startActivity<ExamActivity>("params_model" to model)
        }
    }
}
