package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.name;
import static com.melderen.ieqt.kaoshi.login.Ui.started;
import static com.melderen.ieqt.kaoshi.login.Ui.tap;
import static com.melderen.ieqt.kaoshi.login.Ui.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity;
import com.melderen.ieqt.kaoshi.activity.UserInfoCollectActivity;
import com.melderen.ieqt.kaoshi.activity.WebActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PolicyTest extends AppTest {

    private static String loaded(Activity a) {
        WebView web = a.findViewById(R.id.webView);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void eachPolicyTypeShowsItsPageAndTheServerPagesComeFromTheBaseUrl() {
        String asset = "file:///android_asset/";
        String[][] pages = {{"隐私政策", server.baseUrl() + "h5/privacy_policy.html"}, {"用户协议", asset + "user_agreement.html"},
                {"购买须知", asset + "vip.html"}, {"第三方信息共享清单", server.baseUrl() + "h5/sdk_list.html"},
                {"用户资料信息", asset + "policy_user_info.html"}, {"用户身份信息", asset + "policy_user_id_card_info.html"},
                {"用户服务内容信息", asset + "policy_user_service_info.html"}, {"设备信息", asset + "policy_user_device_info.html"}};
        for (int type = 0; type < pages.length; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
            Activity a = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            assertEquals(pages[type][0], title(a));
            assertEquals(pages[type][1], loaded(a));
        }
    }

    @Test
    public void thePersonalInfoListOpensItsFourPagesAndAsksForALoginFirst() {
        UserInfoCollectActivity.Companion.start(RuntimeEnvironment.getApplication());
        assertEquals(LoginIndexActivity.class.getName(),
                name(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        loginAs("policy_info", "secret1");
        Activity list = Robolectric.buildActivity(UserInfoCollectActivity.class).setup().get();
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("paramsType", 9);
        Activity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("合格证明查询", title(a));
        assertEquals(server.baseUrl() + "files/service9.html", loaded(a));
    }
}
