/*
 * Builds the main screen: three tabs in a bottom tab segment, bound to a ViewPager of three
 * fragments, plus an optional banner ad. initView runs initTabs, then initFragments, then initAd,
 * so the tabs are already in the segment when the pager is attached to it. The fragment list is
 * shared between the activity and the pager adapter, and its order must match the order in which
 * tabs are added. The ad singleton set up in initAd is released in onDestroy.
 */
package com.melrivel.teacherexam;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.melrivel.teacherexam.ad.AdManager;
import com.melrivel.teacherexam.ad.AppConfig;
import com.melrivel.teacherexam.ad.BaseActivity;
import com.melrivel.teacherexam.base.BaseFragment;
import com.melrivel.teacherexam.fragment.HomeFrament;
import com.melrivel.teacherexam.fragment.SettingFragment;
import com.melrivel.teacherexam.fragment.VideoLessonFragment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * Position i is page i of the pager and must line up with tab i built in initTabs: home, video
     * lessons, settings.
     */
    private ArrayList<BaseFragment> fragments;

    private void initFragments() {
        fragments = new ArrayList<>();
        HomeFrament homeFrament = new HomeFrament();
        fragments.add(homeFrament);
        VideoLessonFragment videoLessonFragment = new VideoLessonFragment();
        fragments.add(videoLessonFragment);
        SettingFragment settingFragment = new SettingFragment();
        fragments.add(settingFragment);

        // The adapter stores this same list object, so its count is the three fragments added
        // above.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // Passing false keeps the tabs already added by initTabs instead of building tabs from
        // adapter page titles, which this adapter does not define.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * One builder serves all three tabs. Settings made before the first tab carry over to the
     * later ones, so each tab only swaps its icons and text before builder.build(this) builds it.
     */
    private void initTabs() {
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        // Normal and selected text sizes are both 13sp in pixels, so the label keeps its size on
        // selection, just as an icon scale of 1.0 keeps the selected icon at normal size.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        builder.setDynamicChangeIconColor(false);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon1_sel));
        builder.setText("教学");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon2_sel));
        builder.setText("视频");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon4_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab_icon4_sel));
        builder.setText("我的");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab3 = builder.build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        // Refreshes the segment once, after all three addTab calls.
        tabSegment.notifyDataChanged();
    }
    private void initAd() {
        // With ads switched off, nothing is attached or loaded here, but onDestroy still calls
        // release on the singleton.
        if (AppConfig.adClosed) return;
        AdManager adManager = AdManager.getInstance();
        adManager.attach(this);
        adManager.loadAd(false);
        showBannerAd(bannerView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Applies a fade for the transition into this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initFragments();
        initAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, and whether or not initAd returned early.
        AdManager.getInstance().release();
    }

    /**
     * Pager adapter over a fixed list of fragments that already exist; getItem returns the stored
     * instance for a position instead of creating a new one.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
