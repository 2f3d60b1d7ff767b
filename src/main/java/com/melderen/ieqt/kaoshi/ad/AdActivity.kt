/*
 * Callers run showAd; its default goes straight to afterInit, so an override of showAd must call
 * afterInit itself or that step is skipped.
 */
package com.melderen.ieqt.kaoshi.ad

import com.melderen.ieqt.kaoshi.base.BaseActivity

/**
 * A screen that may show an ad. Ads are a stand-in here (no ad network is built in): [showAd]
 * shows nothing and goes straight on to [afterInit], the hook for what follows the ad.
 */
abstract class AdActivity : BaseActivity() {

    open fun showAd() {
        afterInit()
    }

    open fun afterInit() {}
}
