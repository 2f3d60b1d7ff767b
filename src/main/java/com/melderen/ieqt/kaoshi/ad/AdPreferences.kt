/*
 * Reads and writes the personalised-recommendation switch in the "ad_preferences" store, kept as
 * an int where 1 is on and 0 is off.
 */
package com.melderen.ieqt.kaoshi.ad

import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.util.SpHelper

/** The user's ad choices, kept in preferences. */
object AdPreferences {

    private const val KEY_PERSONAL_RECOMMEND = "personal_recommend"

    private fun sp() = SpHelper(App.getContext(), "ad_preferences")

    /** Whether the personalised-ads notice and its switch are offered. */
    @JvmStatic
    fun opNoticeState(): Boolean = true

    /** Personalised recommendations are on until the user turns them off. */
    @JvmStatic
    fun isPersonalRecommendOn(): Boolean = sp().getInt(KEY_PERSONAL_RECOMMEND, 1) == 1

    /**
     * Writes 1 or 0, the values isPersonalRecommendOn compares against; a missing key reads as on.
     */
    @JvmStatic
    fun setPersonalRecommendOn(on: Boolean) = sp().putInt(KEY_PERSONAL_RECOMMEND, if (on) 1 else 0)
}
