/*
 * Closes the given LoginBaseActivity on click unless the view was clicked within throttleMillis of
 * the time recorded in ClickTimeUtil; a Checkable view always closes it. Example: last click at
 * 1000, now 1150, throttle 200 means the click is ignored.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class ThrottledClickListener(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val activity: LoginBaseActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickTimeUtil.getLastClickTime(clickedView) > throttleMillis || clickedView is Checkable) {
            ClickTimeUtil.setLastClickTime(clickedView, currentTime)
            activity.finish()
        }
    }
}
