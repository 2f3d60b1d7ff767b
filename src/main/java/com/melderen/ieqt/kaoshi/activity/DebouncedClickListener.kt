/*
 * Closes the activity on a click of the target view, dropping clicks that come within
 * intervalMillis of the last accepted one unless the target is Checkable.
 */
package com.melderen.ieqt.kaoshi.activity

import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

/**
 * Finishes the activity on click, ignoring clicks repeated within [intervalMillis]
 * unless the target is [Checkable].
 */
class DebouncedClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: QuestionFolderActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Strictly greater: with 200 ms and a last click at 1000, a click at 1200 is dropped and
        // one at 1201 passes.
        if (now - ClickTimeUtil.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ClickTimeUtil.setLastClickTime(target, now)
            activity.finish()
        }
    }

}
