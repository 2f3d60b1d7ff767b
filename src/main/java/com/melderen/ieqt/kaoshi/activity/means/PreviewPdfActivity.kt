/*
 * Shows a PDF fetched from the "path" URL in a paged viewer and lets the user save a copy. init
 * reads the extras and sets up the top bar's back and 下载 buttons and the VIP link. It then calls
 * refreshDownloadState, which picks the locked or unlocked UI and starts loadPdf. Once the
 * download lands at pdfPath, the viewer is rebuilt there on the UI thread. isVip decides whether
 * the viewer takes touches, isDownload whether a non-VIP may save, and a posted UserEvent re-runs
 * that choice.
 */
package com.melderen.ieqt.kaoshi.activity.means

import android.Manifest
import android.media.MediaScannerConnection
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.FrameLayout

import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.base.BaseActivity
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserEvent
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.util.AppInitializer
import com.melderen.ieqt.kaoshi.util.FileUtils
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.doris.media.picker.utils.permission.PermissionUtils
import com.melrivel.teacherexam.R

import es.voghdev.pdfviewpager.library.PDFViewPager

import java.io.File

import kotlinx.android.synthetic.main.activity_preview_pdf.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rxhttp.wrapper.param.RxHttp

class PreviewPdfActivity : BaseActivity() {

    /**
     * Replaced by initPdfViewer after every finished download, so it always shows the latest file
     * at pdfPath.
     */
    private lateinit var pdfViewPager: PDFViewPager

    /**
     * 文档路径
     */
    private var filePath = ""

    private var title = ""

    private var examId = ""

    /**
     * 文件下载到本地的路径
     */
    private var pdfPath = ""

    /**
     * 下载1按钮
     */
    private var mBtn1: Button? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_pdf
    }

    override fun init() {
        filePath = "${intent.getStringExtra("path")}"
        title = "${intent.getStringExtra("title")}"
        examId = "${intent.getStringExtra("examId")}"
        // Only an empty extra ends the screen here; init then returns before any listener or
        // download is set up.
        if (filePath.isEmpty()) {
            finish()
            return
        }

        topBar.setTitle(title)
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener { view ->
            // 200ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts if more than 200 ms passed since the last counted click on this view,
            // or if the view is Checkable; e.g. counted at 1000 ms, dropped at 1150 ms (150 ≤
            // 200), counted at 1250 ms, since only counted clicks update the stored time.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > 200L || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                finish()
            }
        }
        mBtn1 = topBar.addRightTextButton("下载", R.id.top_bar_right_text)
        mBtn1?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > 200L || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                // VIPs may always save; others only when refreshDownloadState set isDownload,
                // otherwise the tap does nothing. Saving waits for the storage permission to be
                // granted.
                if (UserManager.getInstance().isVip()) {
                    PermissionUtils.requestPermissions(this, "用于文档保存。", object :
                        PermissionUtils.PermissionCallback {
                        override fun onGranted() {
                            saveDocument()
                        }

                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                } else {
                    if (isDownload) {
                        PermissionUtils.requestPermissions(this, "用于文档保存。", object :
                            PermissionUtils.PermissionCallback {
                            override fun onGranted() {
                                saveDocument()
                            }

                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    }
                }
            }
        }
        open_vip_centre.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > 200L || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                VipCenterActivity.start(mContext)
            }
        }

        // Runs after mBtn1 is created because it sets that button's visibility.
        refreshDownloadState()

    }

    /**
     * Set true by refreshDownloadState even when only the download function is allowed; while
     * false, onPdfTouch swallows every touch on the viewer.
     */
    private var isVip = false

    /**
     * 是否允许下载
     */
    private var isDownload = false

    private fun refreshDownloadState() {
        // Unlocking hides the cons_blur cover, shows the download button and records one download
        // use per call; the PDF is fetched again on every call, whichever branch runs.
        if (UserManager.getInstance().isVip() || AppInitializer.isFuncAllowed("download")) {
            cons_blur.visibility = View.GONE
            mBtn1?.visibility = View.VISIBLE
            isVip = true
            isDownload = true
            AppInitializer.recordFuncUse("download")
        } else {
            cons_blur.visibility = View.VISIBLE
            mBtn1?.visibility = View.GONE
        }
        loadPdf()
    }

    private fun loadPdf() {
        // No separator is added, so with title "Math" and examId "12" the file is the download
        // path followed by Math12.pdf.
        pdfPath = App.getInstance().getDownloadPath() + title + examId + ".pdf"
        RxHttp.get(filePath)
            .asDownload(pdfPath)
            .subscribe({ onPdfDownloaded(it) }, { onDownloadError(it) })
    }

    private fun onPdfDownloaded(path: String) {
        // The reported path is unused; the viewer reads pdfPath.
        runOnUiThread { showPdfOnUi() }
    }

    private fun showPdfOnUi() {
        initPdfViewer()
    }

    private fun initPdfViewer() {
        pdfViewPager = PDFViewPager(mContext, pdfPath)
        // A later load replaces the viewer of an earlier one.
        fl_pdf_preview.removeAllViews()
        // -1 is MATCH_PARENT for both sides, so the viewer fills the frame.
        fl_pdf_preview.addView(pdfViewPager, FrameLayout.LayoutParams(-1, -1))
        pdfViewPager.setOnTouchListener { view, event -> onPdfTouch(view, event) }
    }

    /**
     * 未解锁时拦截触摸，禁止翻页
     */
    private fun onPdfTouch(view: View, event: MotionEvent): Boolean {
        // Returning true consumes the event, so the pager gets no swipes while locked; false lets
        // it page normally.
        return !isVip
    }

    private fun onDownloadError(throwable: Throwable) {
        // Like a finished download, the failure may be reported off the UI thread.
        runOnUiThread { showErrorTip(topBar, "下载失败") }
    }

    private fun showDownloading() {
        showNormalTip(topBar, "下载中")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent(event: UserEvent) {
        // Becoming VIP unlocks the UI in place without reloading; losing VIP clears isVip and
        // defers to refreshDownloadState, which re-checks the download allowance and downloads the
        // PDF again.
        if (UserManager.getInstance().isVip()) {
            cons_blur.visibility = View.GONE
            mBtn1?.visibility = View.VISIBLE
            isVip = true
        } else {
            isVip = false
            refreshDownloadState()
        }
    }

    /**
     * Needs loadPdf's download to have written pdfPath. Copies it into the save directory as title
     * plus examId plus .pdf after a "/" separator, asks the media scanner to index it as
     * application/pdf, then shows the 下载中 tip.
     */
    fun saveDocument() {
        FileUtils.ensureDir(App.getInstance().getSavePath())
        val targetPath = App.getInstance().getSavePath() + "/" + title + examId + ".pdf"
        FileUtils.copyFile(pdfPath, targetPath)
        MediaScannerConnection.scanFile(mContext, arrayOf(File(targetPath).toString()), arrayOf("application/pdf"), null)
        showDownloading()
    }

}
