/*
 * Launch screen that gives AdActivity its layout and two hooks: init binds views and asks for the
 * splash ad, and afterInit moves on to the main screen.
 */
package com.melrivel.teacherexam.activty;

import android.widget.FrameLayout;

import com.melderen.ieqt.kaoshi.activity.MainActivity;
import com.melderen.ieqt.kaoshi.ad.AdActivity;
import com.melrivel.teacherexam.R;

import butterknife.ButterKnife;

/**
 * The splash screen: its splash ad shows in mSplashContainer, then the main screen opens. Ads are
 * a stand-in that shows nothing, so it moves on at once.
 */
public class LauncherActivity extends AdActivity {

    FrameLayout mSplashContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void init() {
        ButterKnife.bind(this);
        showAd();
    }

    @Override
    public void afterInit() {
        MainActivity.start(this);
        // finish takes the splash screen off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
