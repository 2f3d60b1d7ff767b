/*
 * Finishes the given activity when the target view is clicked, but ignores clicks within interval
 * milliseconds of the last click recorded for that view, unless the view is Checkable.
 */
package com.melderen.ieqt.kaoshi.activity

import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class ClickDebounceListener(
    private val target: View,
    private val interval: Long,
    private val activity: NewsActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, currentTimeMillis)
            activity.finish()
        }
    }

}
