/*
 * Both names forward to FastClickGuard and so share its one timestamp; asking both about the same
 * tap reports the second call as fast.
 */
package com.melderen.ieqt.kaoshi.util

import com.melderen.ieqt.kaoshi.util.click.FastClickGuard

/** The app-wide repeated-tap guard under the names some screens use. */
object ClickUtils {
    @JvmStatic
    fun isFastClick(): Boolean = FastClickGuard.isFastClick()

    @JvmStatic
    fun isDoubleClick(): Boolean = FastClickGuard.isFastClick()
}
