// A small stand-in for the unserved Anko library (org.jetbrains.anko), written from the app's calls:
// startActivity<T>(pairs), toast and View.find.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T with the pairs as intent extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/** Shows a short toast and returns it. */
fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** findViewById cast to T; fails when the id is not in this view. */
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T
