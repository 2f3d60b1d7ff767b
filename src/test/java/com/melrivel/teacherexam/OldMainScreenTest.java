/*
 * Checks the MainActivity tab screen and the StartActivity consent flow. The first test opens tab
 * 1 and checks the tab count and labels, the home page's title and that the video page is shown.
 * It then selects tab 2, waits for its fragment and checks the settings page and the empty banner.
 * The second test accepts the consent dialog and expects LauncherActivity to start while
 * StartActivity finishes.
 */
package com.melrivel.teacherexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melrivel.teacherexam.activty.LauncherActivity;
import com.melrivel.teacherexam.activty.StartActivity;
import com.melrivel.teacherexam.fragment.HomeFrament;
import com.melrivel.teacherexam.fragment.SettingFragment;
import com.melrivel.teacherexam.fragment.VideoLessonFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OldMainScreenTest extends OldAppTest {

    @Test
    public void mainScreenShowsItsThreeTabsAndAnEmptyBanner() throws Exception {
        FragmentActivity main = openMainTab(1);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("我的", tabs.getTab(2).getText().toString());
        // The home page is found even though tab 1 is selected, so its fragment is already held by
        // the fragment manager.
        assertEquals("题库", title(page(main, HomeFrament.class)));
        assertTrue(page(main, VideoLessonFragment.class).isShown());

        tabs.selectTab(2);
        AppDriver.waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 3);
        assertTrue(page(main, SettingFragment.class).findViewById(R.id.menu2).isShown());
        // the ad stand-in shows nothing in the banner
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
    }

    @Test
    public void oldStartAsksForPrivacyConsentThenOpensTheLauncher() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.waitForDialog().findViewById(R.id.btn_agree).performClick();
        startedFrom(start, LauncherActivity.class);
        assertTrue(start.isFinishing());
    }
}
