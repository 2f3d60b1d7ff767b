/*
 * Bottom sheet that lists attachments and hands download taps to an optional listener. initView
 * splits two semicolon-joined strings into parallel name and path lists, then builds the list and
 * click handlers, which read those lists. A single-row tap passes both lists plus the row
 * position, and "all" passes both whole lists. The sheet can be closed only through its close
 * button.
 */
package com.melderen.ieqt.kaoshi.dialog

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.melderen.ieqt.kaoshi.adapter.AttachmentAdapter
import com.melderen.ieqt.kaoshi.base.BaseBottomSheetDialog
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity
import com.melderen.ieqt.kaoshi.util.ext.singleClick
import com.melrivel.teacherexam.R
import kotlinx.android.synthetic.main.dialog_attachment.*

class AttachmentDialog(
    var mContext: Context,
    private val fileNameListString: String,
    private val fileOSSListString: String,
    private val mListener: IClickListener?) : BaseBottomSheetDialog(mContext) {
    // Filled only in initView, so any read before initView runs throws; entry i pairs with
    // listOssPath[i].
    private lateinit var listFileName: MutableList<String>
    private lateinit var listOssPath: MutableList<String>
    private fun initAdapter() {
        val adapter = AttachmentAdapter()
        rvAttachment.layoutManager = LinearLayoutManager(mContext)
        rvAttachment.adapter = adapter
        adapter.addChildClickViewIds(R.id.tvDownload)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvDownload -> {
                    // The position comes from the name list but also indexes listOssPath, so the
                    // two strings must list entries in the same order.
                    mListener?.doSingleDownload(listOssPath, listFileName, position)
                }
            }
        }
        adapter.setList(listFileName)
    }

    private fun setListener() {
        tvAllDownload.singleClick {
            mListener?.doAllDownload(listOssPath, listFileName)
        }
        tvOpenVip.singleClick {
            VipCenterActivity.start(mContext)
        }
        ivClose.singleClick {
            dismiss()
        }
    }

    override fun initView() {
        // A trailing ';' leaves an empty last entry, which is dropped
        listFileName = fileNameListString.split(";") as MutableList<String>
        // Example: "a.pdf;b.pdf;" splits to [a.pdf, b.pdf, ""] and drops the last entry, giving
        // two rows; an empty string splits to [""] and becomes an empty list.
        if (TextUtils.isEmpty(listFileName[listFileName.size - 1])) {
            listFileName.removeAt(listFileName.size - 1)
        }
        listOssPath = fileOSSListString.split(";") as MutableList<String>
        if (TextUtils.isEmpty(listOssPath[listOssPath.size - 1])) {
            listOssPath.removeAt(listOssPath.size - 1)
        }
        // Must follow the parsing above, because the adapter and click handlers use the two lists.
        initAdapter()
        setListener()
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_attachment
    }


    // Combined with isDraggable returning false, back presses and drags do not close the sheet;
    // only ivClose does.
    override fun isCancelable(): Boolean {
        return false
    }

    override fun isDraggable(): Boolean {
        return false
    }

    interface IClickListener {
        fun doSingleDownload(ossPaths: MutableList<String>, fileNames: MutableList<String>, position: Int);
        fun doAllDownload(ossPaths: MutableList<String>, fileNames: MutableList<String>)
    }
}
