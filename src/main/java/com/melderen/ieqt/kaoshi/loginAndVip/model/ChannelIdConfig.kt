/*
 * Reads the channel from the `channel` string resource through the app context on every call.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

import com.melderen.ieqt.kaoshi.App
import com.melrivel.teacherexam.R

/** The distribution channel this build is for, sent to the server as channelId. */
object ChannelIdConfig {
    @JvmStatic
    fun getValue(): String = App.getContext().getString(R.string.channel)
}
