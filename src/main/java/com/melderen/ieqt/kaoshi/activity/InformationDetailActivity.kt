/*
 * Shows one record fetched by id, puts its cleaned HTML body in a WebView, and locks full viewing
 * for non-VIP users. Attachment downloads also go through showAd. init checks the id, builds the
 * top bar and posts a form request. Its result fills the header fields and goes to loadContent,
 * which rewrites the HTML with Jsoup on a background coroutine and hands it back to the main
 * thread. AttachmentDialog callbacks save the selection in ossPaths, fileNames, currentIndex and
 * downloadAll, and set pendingAction before showAd. refreshAfterPost, posted from afterInit, then
 * asks for storage permission and downloads the files one by one, chaining by currentIndex and
 * progressOffset.
 */
package com.melderen.ieqt.kaoshi.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.doris.media.picker.utils.permission.PermissionUtils
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.dialog.AttachmentDialog
import com.melderen.ieqt.kaoshi.entity.InformationDetailModel
import com.melderen.ieqt.kaoshi.entity.InformationDetailResp
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.util.click.setOnSingleClickListener
import org.jsoup.Jsoup
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_information_detail.*
import kotlinx.android.synthetic.main.dialog_attachment_download.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.io.File

class InformationDetailActivity : AdActivity() {

  private var detailModel: InformationDetailModel? = null
  private var attachmentDialog: AttachmentDialog? = null
  /**
   * Parallel to fileNames and indexed by currentIndex; set only inside the AttachmentDialog
   * callbacks.
   */
  private var ossPaths: List<String>? = null
  private var fileNames: List<String>? = null
  /**
   * When true, each finished or skipped file moves on to the next entry; when false, only the
   * entry at currentIndex is fetched.
   */
  private var downloadAll = false
  /**
   * The only value pendingAction is compared with; -1 means nothing is waiting.
   */
  private val downloadAction = 101
  /**
   * Sent as the radarId form field, and must parse to a positive Long.
   */
  private var radarId = String()

  //待继续的操作类型
  private var pendingAction: Int = -1

  override fun getLayoutId(): Int {
    return R.layout.activity_information_detail
  }

  override fun afterInit() {
    // Posting to the top bar runs refreshAfterPost later on the main thread, after work already
    // queued there.
    topBar.post {
      refreshAfterPost()
    }
  }

  private fun refreshContent() {
    setupWebView()
    refreshVipText()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Must run before any WebView exists, so it comes before super.onCreate.
    WebView.enableSlowWholeDocumentDraw()
    super.onCreate(savedInstanceState)
  }

  override fun init() {
    radarId = intent.getStringExtra("params_id") ?: ""
    // An empty id stops at the first test, so toLong only sees non-empty text; ids of zero or
    // below also close the screen.
    if (radarId.isNullOrEmpty() || radarId.toLong() <= 0) {
      Toast.makeText(this, "未找到该条数据详情", Toast.LENGTH_SHORT).show()
      finish()
      return
    }
    topBar.setTitle("详情信息")
    topBar.addLeftBackImageButton().setOnSingleClickListener {
      finish()
    }
    topBar.addRightImageButton(R.mipmap.icon_share_information, R.id.top_bar_right_image).setOnSingleClickListener {
      // Before the detail arrives, sharing falls back to an empty model.
      PosterActivity.start(mContext, detailModel ?: InformationDetailModel())
    }
    // VIP users get the unlocked WebView at once; for others the lock is applied later in
    // loadContent.
    if (UserManager.getInstance().isVip()) {
      setupWebView()
    }
    refreshVipText()
    loadDetail()
    bindClicks()
  }

  private fun refreshAfterPost() {
    //继续执行待处理的附件下载
    if (pendingAction == downloadAction) {
      // Cleared before the checks, so a failed attempt is not repeated on the next post.
      pendingAction = -1
      if (detailModel == null) {
        showErrorTip(tvAttachment, "附件获取失败")
        return
      }
      // All three must be present; ossPaths and fileNames are only filled by the dialog callbacks.
      if (detailModel?.childTextFileName.isNullOrEmpty() || ossPaths == null || fileNames == null) {
        showErrorTip(tvAttachment, "附件获取失败")
        return
      }
      //判断下载权限
      showDownloadPermission(detailModel?.childTextFileName!!, ossPaths!!, fileNames!!, downloadAll)
    }
    refreshContent()
  }


  @SuppressLint("SetTextI18n")
  private fun bindClicks() {
    tvOpenVip.setOnSingleClickListener {
      showAd()
    }
    tvOpenVipUnlock.setOnSingleClickListener {
      showAd()
    }
    tvAttachment.setOnSingleClickListener {
      if (detailModel != null && !detailModel?.childTextFileName.isNullOrEmpty()) {
        attachmentDialog = AttachmentDialog(mContext, detailModel?.childTextFileName!!, detailModel?.ossFilePath ?: "", object : AttachmentDialog.IClickListener {
          override fun doAllDownload(
            listOssPath1: MutableList<String>,
            listFileName1: MutableList<String>
          ) {
            pendingAction = downloadAction
            // A full download always starts from the first entry.
            currentIndex = 0
            ossPaths = listOssPath1
            fileNames = listFileName1
            downloadAll = true
            showAd()
          }

          override fun doSingleDownload(
            listOssPath1: MutableList<String>,
            listFileName1: MutableList<String>,
            mPosition: Int
          ) {
            pendingAction = downloadAction
            currentIndex = mPosition
            ossPaths = listOssPath1
            fileNames = listFileName1
            downloadAll = false
            showAd()
          }

        })
        attachmentDialog?.show()
      } else {
        showErrorTip(tvAttachment, "未获取到附件")
      }
    }
  }

  private fun loadDetail() {
    showLoading("正在加载...")
    RxHttp.postForm("api/getRadarDataById")
      .add("userId", UserManager.getInstance().userId)
      .add("radarId", radarId)
      .asClass(InformationDetailResp::class.java)
      .to(RxLife.toMain(this))
      .subscribe({
        // On any other code or a null object, only the loading view is hidden; detailModel stays
        // null, so attachment clicks show the error tip.
        if (it.code == 200 && it.`object` != null) {
          detailModel = it.`object` ?: InformationDetailModel()
          tvInfoTitle.text = detailModel?.title ?: ""
          tvInfoTag.text = detailModel?.provinceName ?: ""
          tvInfoTime.text = detailModel?.time ?: ""

          //如果有文件则需要下载到本地
          tvAttachment.visibility =
            if (!detailModel?.childTextFileName.isNullOrEmpty()) View.VISIBLE else View.GONE

          loadContent(detailModel?.childText ?: "")
        }
        hideLoading()
      }, {
        hideLoading()
        // On a request error the WebView is unlocked and the blur is hidden.
        setupWebView()
        showErrorTip(topBar, "未获取到详情信息")
      })


  }


  private fun loadContent(content: String) {
    if (content.isNullOrEmpty()) {
      setupWebView()
      Toast.makeText(this, "未获取到详情内容", Toast.LENGTH_SHORT).show()
      return
    }
    var newContent = content
    // Any body containing "iframe" is replaced with a fixed notice, and the same test later keeps
    // the blur hidden.
    if (content.contains("iframe")) {
      newContent = "<div>具体公告内容请查看附件</div>"
    }
    // Parsing runs on Dispatchers.Default; views are touched only through topBar.post and
    // withContext(Dispatchers.Main).
    lifecycleScope.launch(Dispatchers.Default) {
      val doc = Jsoup.parse(newContent)
      val elements = doc.getElementsByTag("img")
      elements?.forEach { element ->
        if (element.hasAttr("style")) {
          // An inline style would override the width and height attributes set next.
          element.removeAttr("style")
        }
        //要在webView中显示手机等屏，必须把图片的大小改为100%；
        element.attr("width", "100%").attr("height", "auto")
      }
      val links = doc.getElementsByTag("a")
      links?.forEach { element ->
        if (element.hasAttr("href")) {
          element.removeAttr("href")
        }
      }
      val inputContent = doc.html()
      topBar.post {
        wvInformation.loadData(
          Base64.encodeToString(inputContent.toByteArray(), Base64.DEFAULT),
          "text/html; charset=utf-8",
          "base64"
        )
      }
      withContext(Dispatchers.Main) {
        if (UserManager.getInstance().isVip()) {
          setupWebView()
        } else {
          // The lock consumes long presses and every ACTION_MOVE, so text can't be selected and
          // the page can't scroll under the blur.
          wvInformation.setOnLongClickListener {
            true
          }
          wvInformation.isLongClickable = false
          wvInformation.setOnTouchListener { v, event -> event.action == MotionEvent.ACTION_MOVE }
          refreshVipText()
          if (content.contains("iframe")) {
            blurView.visibility = View.GONE
            tvOpenVipUnlock.visibility = View.GONE
          } else {
            blurView.visibility = View.VISIBLE
            tvOpenVipUnlock.visibility = View.VISIBLE
          }
        }
      }
    }
  }


  private fun setupWebView() {
    wvInformation.setOnLongClickListener {
      false
    }
    wvInformation.isLongClickable = true
    // Returns what the activity's inherited onTouchEvent returns; when that is false, the WebView
    // handles the touch itself, undoing the lock from loadContent.
    wvInformation.setOnTouchListener { v, event ->
      super.onTouchEvent(event)
    }
    blurView.visibility = View.GONE
    tvOpenVipUnlock.visibility = View.GONE
    refreshVipText()
  }

  private fun refreshVipText() {
    if (UserManager.getInstance().isVip()) {
      tvOpenVip.text = UserManager.getInstance().getVipTitle()
    } else {
      tvOpenVip.text = "开通会员后查看"
    }
  }

  /**
   * Index of the file being downloaded; reset to 0 by showDownloadComplete.
   */
  private var currentIndex = 0;

  @SuppressLint("SetTextI18n")
  private fun showDownloadPermission(
    childName: String,
    listOssPath: List<String>,
    listFileName: List<String>,
    downloadAll: Boolean
  ) {
    PermissionUtils.requestPermissions(
      this,
      "用于下载附件文件至本地。",
      object : PermissionUtils.PermissionCallback {
        override fun onGranted() {
          // The dialog can't be cancelled, so it stays until the OK button shown on completion, or
          // until a failure dismisses it.
          downloadDialog = Dialog(mContext, R.style.CustomDialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(R.layout.dialog_attachment_download)
          }
          downloadDialog?.progressAttachment?.setType(2)
          downloadDialog?.show()
          downloadDialog?.tvOk?.visibility = View.GONE
          // Each file counts for 100 units. With three files the maximum is 300, and the second
          // file at 40 shows 140.
          downloadDialog?.progressAttachment?.maxValue =
            if (downloadAll) listOssPath.size * 100 else 100
          downloadDialog?.tvDownloadMsg?.text =
            "文件下载路径：文件管理/Download/${mContext.getText(R.string.app_name)}\n\n${if (downloadAll) childName.replace(";", "\n") else listFileName[currentIndex]}"
          // Zeroed so a new run does not keep the offset from an earlier one.
          progressOffset = 0
          downloadAttachment(listOssPath[currentIndex], listFileName[currentIndex], listOssPath, listFileName, downloadAll)
        }
      },
      Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
  }

  /**
   * Adds 100 for each file finished or skipped in a full download.
   */
  private var progressOffset = 0

  private var downloadDialog: Dialog? = null

  @SuppressLint("SetTextI18n")
  private fun downloadAttachment(
    ossPath: String, fileName: String,
    listOssPath: List<String>,
    listFileName: List<String>,
    downloadAll: Boolean
  ) {
    val destPath = App.getInstance().getDownloadPath() + "/${fileName}"
    val destFile = File(destPath)
    // Rejects names whose canonical path leaves the download folder, such as one starting with
    // "../".
    if (!isInsideDir(destFile, File(App.getInstance().getDownloadPath()))) {
      downloadDialog?.dismiss()
      Toast.makeText(this, "下载失败：${fileName}", Toast.LENGTH_SHORT).show()
      return
    }
    // An existing file is not downloaded again, but it still counts toward progress and the chain.
    if (destFile.exists()) {
      // 已存在的文件跳过，继续下载后续文件
      if (currentIndex < listOssPath.size - 1 && downloadAll) {
        progressOffset += 100
        currentIndex++
        downloadAttachment(listOssPath[currentIndex], listFileName[currentIndex], listOssPath, listFileName, true)
      } else {
        showDownloadComplete(downloadAll)
      }
      return
    }
    // Progress is delivered on the main thread, so the callback can set the progress bar directly.
    RxHttp.get(ossPath)
      .asDownload(
        destPath,
        AndroidSchedulers.mainThread()
      ) { progress ->
        // 进度回调
        downloadDialog?.progressAttachment?.progress =
          if (downloadAll) progressOffset + progress.progress else progress.progress
      }
      .subscribe({
        //完成回调
        if (currentIndex < listOssPath.size - 1 && downloadAll) {
          progressOffset += 100
          currentIndex++
          downloadAttachment(listOssPath[currentIndex], listFileName[currentIndex], listOssPath, listFileName, true)
        } else {
          showDownloadComplete(downloadAll)
        }
      }, {
        // A failure ends the whole chain; no later files are tried.
        downloadDialog?.dismiss()
        Toast.makeText(this, "下载失败：${it.message}", Toast.LENGTH_SHORT).show()
      })
  }

  /**
   * Canonical paths resolve ".." and symlinks. With base /d, the file /d/a/b.pdf has parents /d/a
   * and then /d, so it returns true. The file /d/../x becomes /x, whose only parent is /, so it
   * returns false.
   */
  private fun isInsideDir(file: File, dir: File): Boolean {
    val base = dir.canonicalFile
    var parent = file.canonicalFile.parentFile
    while (parent != null) {
      if (parent == base) return true
      parent = parent.parentFile
    }
    return false
  }

  @SuppressLint("SetTextI18n")
  private fun showDownloadComplete(
    downloadAll: Boolean
  ) {
    currentIndex = 0
    // Set to the maximum outright, so the bar also ends full when the last step was a skip.
    downloadDialog?.progressAttachment?.progress = downloadDialog?.progressAttachment?.maxValue ?: 100
    downloadDialog?.tvDownloadTitle?.text = "下载完成"
    downloadDialog?.tvOk?.visibility = View.VISIBLE
    downloadDialog?.tvOk?.setOnSingleClickListener {
      downloadDialog?.dismiss()
      if (downloadAll) {
        // The attachment list is closed only after a full download, so single downloads can
        // continue from it.
        attachmentDialog?.dismiss()
      }
    }
  }

  companion object Launcher {
    fun start(context: Context, id: String) {
      // Users who are not logged in go to the login screen, and the id is not passed on.
      if (UserManager.getInstance().isLogin()) {
        context.startActivity<InformationDetailActivity>("params_id" to id)
      } else {
        LoginIndexActivity.launch(context, false)
      }
    }
  }

}
