/*
 * Lists downloadable documents under three tabs and saves a chosen file with a progress dialog. In
 * `init`, the list and tabs are built and then `loadDocList` fetches all messages and sorts them
 * by server type 4, 5 or 6 into three buckets. A tab click stores `selectedType` and hands the
 * matching bucket to the adapter. A row's download button stores `selectedPosition` and calls
 * `showAd`. The posted call in `afterInit` reads that field, asks for storage permission and then
 * runs the file download and the download record side by side. The dialog and both selection
 * fields are shared state across these steps.
 */
package com.melderen.ieqt.kaoshi.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.doris.media.picker.utils.permission.PermissionUtils
import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.adapter.DocDownloadAdapter
import com.melderen.ieqt.kaoshi.adapter.DocTypeAdapter
import com.melderen.ieqt.kaoshi.entity.CommonResp
import com.melderen.ieqt.kaoshi.entity.GridSpaceItemDecoration
import com.melderen.ieqt.kaoshi.entity.MessageModel
import com.melderen.ieqt.kaoshi.entity.MessageResp
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity
import com.melderen.ieqt.kaoshi.util.FileUtils
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_doc_download.*
import kotlinx.android.synthetic.main.dialog_attachment_download.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 资料下载页面
 */
class DocDownloadActivity : AdActivity() {
    /**
     * Replaced with a new dialog on each granted permission; callbacks reach it only through safe
     * calls.
     */
    private var progressDialog: Dialog? = null

    private lateinit var docDownloadAdapter: DocDownloadAdapter
    private lateinit var docTypeAdapter: DocTypeAdapter

    /**
     * Tab index 0..2; it picks the bucket and, plus 4, gives the server type sent in the download
     * record.
     */
    private var selectedType = 0
    /**
     * Row of the last tapped download button, kept in a field because the download reads it rather
     * than taking it as an argument.
     */
    private var selectedPosition = 0

    /**
     * Filled by `loadDocList`; `updateDocList` passes these lists to the adapter as they are.
     */
    private val examStandardList = ArrayList<MessageModel>()
    private val writtenOutlineList = ArrayList<MessageModel>()
    private val interviewOutlineList = ArrayList<MessageModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_doc_download
    }

    override fun init() {
        topBar.setTitle("资料下载")
        topBar.addLeftBackImageButton().let { backButton ->
            backButton.setOnClickListener {
                // 200ms 内的重复点击不处理
                val currentTimeMillis = System.currentTimeMillis()
                // Example: clicks at 1000 ms and 1150 ms differ by 150, so the second is dropped;
                // a `Checkable` view bypasses the check.
                if (currentTimeMillis - ClickTimeUtil.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                    ClickTimeUtil.setLastClickTime(backButton, currentTimeMillis)
                    finish()
                }
            }
        }

        // Order matters: the adapter field is `lateinit`, and the load callbacks call
        // `updateDocList`, so the list must exist before loading starts.
        initDocList()
        initDocTypeTabs()
        loadDocList()
    }

    override fun afterInit() {
        super.afterInit()
        // Queued on the UI thread so it runs after the current initialisation work returns.
        topBar.post {
            downloadAttachment(selectedPosition)
        }
    }

    private fun initDocTypeTabs() {
        rvDocType.layoutManager = GridLayoutManager(mContext, 3)
        rvDocType.addItemDecoration(GridSpaceItemDecoration(3, 0, 30))

        docTypeAdapter = DocTypeAdapter()
        rvDocType.adapter = docTypeAdapter
        docTypeAdapter.setList(listOf("考试标准", "笔试大纲", "面试大纲"))
        docTypeAdapter.setOnItemClickListener { _, _, position ->
            if (docTypeAdapter.checkPosition(position)) {
                selectedType = position
                updateDocList()
            }
        }
    }

    private fun createEmptyView(): View {
        return ImageView(mContext).apply {
            // -1 is MATCH_PARENT for both width and height.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            setImageResource(R.mipmap.icon_empty)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun updateDocList() {
        // Any other value leaves the adapter's list unchanged.
        when (selectedType) {
            0 -> docDownloadAdapter.setList(examStandardList)
            1 -> docDownloadAdapter.setList(writtenOutlineList)
            2 -> docDownloadAdapter.setList(interviewOutlineList)
        }
    }

    private fun downloadAttachment(position: Int) {
        PermissionUtils.requestPermissions(this, "用于下载附件文件至本地。", object : PermissionUtils.PermissionCallback {
            override fun onGranted() {
                // Not cancellable, so the dialog stays until the OK button or a download error
                // dismisses it; OK stays hidden until completion.
                progressDialog = Dialog(mContext, R.style.CustomDialog).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setContentView(R.layout.dialog_attachment_download)
                    progressAttachment?.setType(2)
                    show()
                    tvOk?.visibility = View.GONE
                }
                // A scale of 100 matches the percentage from `getProgress` and the 100 set on
                // completion.
                progressDialog?.progressAttachment?.maxValue = 100
                val item = docDownloadAdapter.getItem(position)
                // Title, a space, then the URL's suffix; the same name is checked on disk, so a
                // repeated download of the same title finds the file.
                val fileName = "${item.title} ${FileUtils.getFileSuffix(item.fileUrl)}"
                progressDialog?.tvDownloadMsg?.text =
                    "文件下载路径：文件管理/Download/${mContext.getText(R.string.app_name)}\n\n${fileName}"
                // The record request is sent right away and does not wait for the file transfer to
                // succeed.
                downloadFile(item.fileUrl, fileName)
                sendDownloadRecord(position)
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    private fun sendDownloadRecord(position: Int) {
        // Example: tab 1 sends type 5, the same value `loadDocList` buckets into the written
        // outline list.
        RxHttp.postForm("api/teacherCertification/addUserDownloadData")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", selectedType + 4)
            .add("teacherCertificationMessageId", docDownloadAdapter.getItem(selectedPosition).id)
            .asClass(CommonResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ _ ->
                val item = docDownloadAdapter.getItem(position)
                // Raises the shown count by one only on a successful response; errors are
                // swallowed.
                item.downloadCount += 1
                docDownloadAdapter.setData(position, item)
            }, { })
    }

    private fun downloadFile(url: String, fileName: String) {
        // If this file already exists, no request is made and the dialog jumps straight to its
        // finished state.
        val destFile = "${App.getInstance().getDownloadPath()}/${fileName}"
        if (File(destFile).exists()) {
            showDownloadComplete()
            return
        }
        // Progress callbacks are delivered on the main thread, so the dialog can be updated
        // directly.
        RxHttp.get(url)
            .asDownload(destFile, AndroidSchedulers.mainThread()) { progress ->
                progressDialog?.progressAttachment?.progress = progress.getProgress()
            }
            .subscribe({ _ ->
                showDownloadComplete()
            }, { error ->
                progressDialog?.dismiss()
                // On failure the dialog is closed and the error message is shown in a toast.
                Toast.makeText(this, "下载失败：${error.message}", Toast.LENGTH_SHORT).show()
            })
    }

    private fun showDownloadComplete() {
        // Forced to 100 so the existing-file path also shows a full bar.
        progressDialog?.progressAttachment?.progress = 100
        progressDialog?.tvDownloadTitle?.text = "下载完成"
        progressDialog?.tvOk?.visibility = View.VISIBLE
        progressDialog?.tvOk?.let { okView ->
            okView.setOnClickListener {
                // 200ms 内的重复点击不处理
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickTimeUtil.getLastClickTime(okView) > 200L || okView is Checkable) {
                    ClickTimeUtil.setLastClickTime(okView, currentTimeMillis)
                    progressDialog?.dismiss()
                }
            }
        }
    }

    private fun loadDocList() {
        showLoading("正在加载...")
        RxHttp.postForm("api/teacherCertification/getTeacherCertificationMessageList")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", "资料下载")
            .asClass(MessageResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200 && resp.data?.isNotEmpty() == true) {
                    val messageList = resp.data ?: ArrayList()
                    writtenOutlineList.clear()
                    examStandardList.clear()
                    interviewOutlineList.clear()
                    // Messages whose type is not 4, 5 or 6 are dropped.
                    messageList.forEach { message ->
                        when (message.type) {
                            4 -> examStandardList.add(message)
                            5 -> writtenOutlineList.add(message)
                            6 -> interviewOutlineList.add(message)
                        }
                    }
                } else {
                    showErrorTip(topBar, "未获取到数据01")
                }
                updateDocList()
                hideLoading()
            }, { _ ->
                updateDocList()
                hideLoading()
                showErrorTip(topBar, "未获取到数据02")
            })
    }

    private fun initDocList() {
        docDownloadAdapter = DocDownloadAdapter(mContext)
        docDownloadAdapter.setEmptyView(createEmptyView())
        rvDocInfo.layoutManager = LinearLayoutManager(mContext)
        rvDocInfo.adapter = docDownloadAdapter
        // The child click listener fires only for view ids registered here.
        docDownloadAdapter.addChildClickViewIds(R.id.tvDownloadDoc)
        docDownloadAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tvDownloadDoc) {
                selectedPosition = position
                showAd()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // Users who are not logged in go to the login screen instead of this page.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<DocDownloadActivity>()
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }
    }
}
