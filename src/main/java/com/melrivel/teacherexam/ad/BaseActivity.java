package com.melrivel.teacherexam.ad;

import android.view.ViewGroup;

/**
 * A screen with a banner ad. Ads are a stand-in here (no ad network is built in): the banner shows
 * nothing.
 */
public abstract class BaseActivity extends com.melrivel.teacherexam.base.BaseActivity {

    /** The banner ad stand-in: it shows nothing in the container. */
    public void showBannerAd(ViewGroup bannerView) {
    }
}
