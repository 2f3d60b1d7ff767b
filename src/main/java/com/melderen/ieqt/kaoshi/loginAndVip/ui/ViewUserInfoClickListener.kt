/*
 * Throttles clicks on the user-info header: a click counts only when more than interval ms have
 * passed since the time ClickTimeUtil holds for view, or when view is Checkable; it then stores
 * the time and opens the user page.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class ViewUserInfoClickListener constructor(
    private val view: View,
    private val interval: Long,
    private val fragment: MineFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime: Long = System.currentTimeMillis()
        if (nowTime - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
            ClickTimeUtil.setLastClickTime(view, nowTime)

            (view as ConstraintLayout?)?.onUserInfoClick(fragment)
        }
    }
}
