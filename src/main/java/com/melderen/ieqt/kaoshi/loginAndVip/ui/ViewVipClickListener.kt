/*
 * Same throttle as the user-info header, keyed on the constructor's view rather than the clicked
 * v; an accepted click stores the current time and opens the VIP centre through the fragment.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil

class ViewVipClickListener

    (private val view: View, private val interval: Long, private val fragment: MineFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val nowTime: Long = System.currentTimeMillis()
        if (nowTime - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
            ClickTimeUtil.setLastClickTime(view, nowTime)
          (view as ConstraintLayout?)?.onVipClick(fragment)
        }
    }

}
