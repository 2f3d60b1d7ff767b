/*
 * One shared AdManager is attached to the main screen's activity and asked to load ads; release
 * drops the stored activity.
 */
package com.melrivel.teacherexam.ad;

import android.app.Activity;

/**
 * The ad manager of the main screen. Ads are a stand-in here (no ad network is built in): it keeps
 * the activity it is attached to and loads nothing.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    /**
     * Held from attach until release; the static instance lives as long as its class is loaded, so
     * release lets a destroyed activity be collected.
     */
    private Activity activity;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** Loads the ads; the stand-in has none to load. */
    public void loadAd(boolean show) {
    }

    /** Lets go of the activity; safe when attach was never called. */
    public void release() {
        activity = null;
    }
}
