/*
 * Holds one VipConfigModel in memory, set through setVipConfig and read through config, null until
 * set.
 */
package com.melderen.ieqt.kaoshi.util

import com.melderen.ieqt.kaoshi.loginAndVip.model.VipConfigModel

object ConfigCache {

    private var vipConfig: VipConfigModel? = null

    @JvmStatic
    val config get() = vipConfig
    @JvmStatic
    fun setVipConfig(vipConfig: VipConfigModel?) {
        this.vipConfig = vipConfig
    }

}
