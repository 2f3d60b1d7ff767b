package com.melderen.ieqt.kaoshi.util.click

import android.view.View
import android.widget.Checkable
import com.melrivel.teacherexam.R

/**
 * desc   : 点击时间工具类
 */


/**
 * 上次点击时间，记录在 view tag 中
 */
var <T : View> T.lastClickTime: Long
    get() = getTag(R.id.tag_last_click_time_key).let {
        // A missing or non-Long tag reads as 0.
        if (it is Long) it
        else 0
    }
    set(time) = setTag(R.id.tag_last_click_time_key, time)


fun <T : View> T.singleClick(onClickListener: View.OnClickListener, interval: Long = 200) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // Checkable views bypass the interval, so every toggle is delivered.
        if (currentTime - lastClickTime> interval||this is Checkable){
            lastClickTime = currentTime
            onClickListener.onClick(this)
        }
    }
}

/** [singleClick] taking a lambda. */
fun <T : View> T.setOnSingleClickListener(interval: Long = 200, block: (View) -> Unit) =
    singleClick(View.OnClickListener { block(it) }, interval)

/**
 * The same last-click time as [lastClickTime], for callers that use it as a plain utility.
 */
object ClickTimeUtil {
    @JvmStatic
    fun getLastClickTime(view: View): Long = view.lastClickTime

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        view.lastClickTime = time
    }
}
