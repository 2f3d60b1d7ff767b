/*
 * A thin wrapper over one private SharedPreferences file named by the caller. Every put uses
 * apply, so it returns at once and writes to disk in the background, while later gets already see
 * the new value.
 */
package com.melderen.ieqt.kaoshi.util

import android.content.Context

/** A named SharedPreferences file. */
class SpHelper(context: Context, name: String) {

    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    /**
     * A null value removes the key, so a later getString returns the default.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
