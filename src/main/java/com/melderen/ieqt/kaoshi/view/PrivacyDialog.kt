/*
 * First-run consent dialog. showPrivacy reads a flag from the privacy preferences and shows the
 * dialog only when the flag is not "1". Agree writes the flag and hands the dialog to
 * onPositiveClick, which then has to close it; refuse closes it and writes nothing, so the next
 * showPrivacy asks again.
 */
package com.melderen.ieqt.kaoshi.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.melderen.ieqt.kaoshi.util.SpHelper
import com.melrivel.teacherexam.R

/**
 * The privacy consent asked on first run. Agreeing is remembered, so the dialog shows only until
 * the user has agreed once.
 */
class PrivacyDialog(private val activity: Activity, private val listener: OnClickBottomListener) :
    Dialog(activity) {

    interface OnClickBottomListener {
        fun onPositiveClick(dialog: PrivacyDialog)
        fun onNegtiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        // Back and outside taps cannot close it, so one of the two buttons must decide.
        setCancelable(false)
        // !! throws at once if dialog_privacy lacks btn_agree or btn_refuse.
        findViewById<View>(R.id.btn_agree)!!.setOnClickListener {
            // Saved before the callback so the choice is stored even if the callback closes the
            // activity.
            prefs(activity).putString(KEY_AGREED, "1")
            listener.onPositiveClick(this)
        }
        findViewById<View>(R.id.btn_refuse)!!.setOnClickListener {
            dismiss()
            listener.onNegtiveClick()
        }
    }

    companion object {
        private const val KEY_AGREED = "privacy_agreed"

        private fun prefs(activity: Activity) = SpHelper(activity, "privacy")

        /** Shows the dialog unless the user has already agreed; returns whether it was shown. */
        @JvmStatic
        fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
            if (prefs(activity).getString(KEY_AGREED, "") == "1") return false
            PrivacyDialog(activity, listener).show()
            return true
        }
    }
}
