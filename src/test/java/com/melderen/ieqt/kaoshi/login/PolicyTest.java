package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.*;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The policy pages, the personal-information list and the exam-service web page. */
public class PolicyTest extends AppTest {

    /**
     * key names the extra that the activity reads: "type" for PrivacyActivity and "paramsType" for
     * WebActivity.
     */
    private static Activity start(Class<? extends Activity> cls, String key, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, type);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String loaded(Activity a) {
        WebView web = a.findViewById(R.id.webView);
        // The URL may be loaded after setup returns, so it is polled rather than read once.
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void eachPolicyTypeShowsItsPageAndTheServerPagesComeFromTheBaseUrl() {
        String asset = "file:///android_asset/";
        // The array index equals the type extra, and pages[type] holds the expected title and URL.
        // For example, type 3 must load h5/sdk_list.html from the server, while type 1 loads a
        // bundled asset.
        String[][] pages = {{"隐私政策", server.baseUrl() + "h5/privacy_policy.html"}, {"用户协议", asset + "user_agreement.html"},
                {"购买须知", asset + "vip.html"}, {"第三方信息共享清单", server.baseUrl() + "h5/sdk_list.html"},
                {"用户资料信息", asset + "policy_user_info.html"}, {"用户身份信息", asset + "policy_user_id_card_info.html"},
                {"用户服务内容信息", asset + "policy_user_service_info.html"}, {"设备信息", asset + "policy_user_device_info.html"}};
        for (int type = 0; type < pages.length; type++) {
            Activity a = start(PrivacyActivity.class, "type", type);
            assertEquals(pages[type][0], title(a));
            assertEquals(pages[type][1], loaded(a));
        }
    }

    @Test
    public void thePersonalInfoListOpensItsFourPagesAndAsksForALoginFirst() {
        UserInfoCollectActivity.Companion.start(RuntimeEnvironment.getApplication());
        // With no activity yet, the redirect to login is read from the application's shadow.
        assertEquals(LoginIndexActivity.class.getName(), name(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        loginAs("policy_info", "secret1");
        Activity list = Robolectric.buildActivity(UserInfoCollectActivity.class).setup().get();
        // The rows map to PrivacyActivity types 4 to 7 in this order, the last four entries of the
        // policy table above.
        int[] rows = {R.id.tvUserInfo, R.id.tvUserIdCardInfo, R.id.tvUserServiceInfo, R.id.tvUserDevice};
        for (int i = 0; i < rows.length; i++) {
            tap(list, rows[i]);
            Intent page = started(list);
            assertEquals(PrivacyActivity.class.getName(), name(page));
            assertEquals(4 + i, page.getIntExtra("type", -1));
        }
    }

    @Test
    public void anExamServicePageLoadsItsLinkFromTheServer() {
        loginAs("policy_web", "secret1");
        // Type 9 gets its link from the server rather than from a fixed asset, so the loaded URL
        // begins with the server's base URL.
        Activity a = start(WebActivity.class, "paramsType", 9);
        assertEquals("合格证明查询", title(a));
        assertEquals(server.baseUrl() + "files/service9.html", loaded(a));
    }
}
