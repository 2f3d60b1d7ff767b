package com.melderen.ieqt.kaoshi.ad

/** What this build offers around ads and sign-in. */
object AdConfig {

    /** Huawei account sign-in is offered; the login screens show it on Huawei devices only. */
    @JvmStatic
    fun isHuaweiEnabled(): Boolean = true

    /** Whether ads are off; they are on (the ad network itself is a stand-in that shows nothing). */
    @JvmStatic
    fun isDisabled(): Boolean = false
}
