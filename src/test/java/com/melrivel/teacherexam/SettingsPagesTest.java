/*
 * Walks the rows of the settings page on MainActivity's tab 2: feedback, about, user agreement and
 * privacy. Each row is tapped through OldAppTest.tap, whose wait lets the page accept one tap
 * after another. The activity each row starts is launched from its intent so its title and content
 * can be checked. The agreement and privacy rows open the same PrivacyActivity, which is told
 * apart by the asset page its WebView loads.
 */
package com.melrivel.teacherexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melrivel.teacherexam.activty.AboutActivity;
import com.melrivel.teacherexam.activty.FeedBackActivity;
import com.melrivel.teacherexam.activty.PrivacyActivity;
import com.melrivel.teacherexam.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsPagesTest extends OldAppTest {

    @Test
    public void settingsRowsOpenFeedbackAboutAgreementAndPrivacy() throws Exception {
        FragmentActivity main = openMainTab(2);
        View settings = page(main, SettingFragment.class);

        tap(settings.findViewById(R.id.menu4));
        Activity feedback = AppDriver.launch(startedFrom(main, FeedBackActivity.class));
        // Submitting feedback shows a toast and closes the page.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        tap(settings.findViewById(R.id.menu5));
        assertEquals("关于我们", title(AppDriver.launch(startedFrom(main, AboutActivity.class))));

        tap(settings.findViewById(R.id.menu6));
        Activity agreement = AppDriver.launch(startedFrom(main, PrivacyActivity.class));
        assertEquals("用户协议", title(agreement));
        // Robolectric's WebView shadow records the last URL passed to loadUrl without rendering
        // it, so the loaded page is checked by its address.
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        tap(settings.findViewById(R.id.menu7));
        Activity privacy = AppDriver.launch(startedFrom(main, PrivacyActivity.class));
        assertEquals("隐私政策", title(privacy));
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
