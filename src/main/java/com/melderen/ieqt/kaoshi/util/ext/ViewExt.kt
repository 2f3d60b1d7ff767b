/*
 * Click-listener extensions that throttle taps; onClick and clickNoRepeat behave exactly like
 * singleClick.
 */
package com.melderen.ieqt.kaoshi.util.ext

import android.view.View
import android.widget.Checkable
import com.melderen.ieqt.kaoshi.util.click.lastClickTime

/**
 * Click listener that drops a tap coming within [interval] ms of the last accepted one on the
 * same view (checkable views get every tap).
 */
fun <T : View> T.singleClick(interval: Long = 200, block: (T) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        // lastClickTime is the top-level value imported from the click package, so every view set
        // up here shares one timestamp. A tap must come strictly more than interval ms after it,
        // and a Checkable view's tap also resets it.
        if (now - lastClickTime > interval || this is Checkable) {
            lastClickTime = now
            block(this)
        }
    }
}

fun <T : View> T.onClick(interval: Long = 200, block: (T) -> Unit) = singleClick(interval, block)

fun <T : View> T.clickNoRepeat(interval: Long = 200, block: (T) -> Unit) = singleClick(interval, block)
