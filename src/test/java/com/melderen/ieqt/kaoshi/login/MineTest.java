package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.name;
import static com.melderen.ieqt.kaoshi.login.Ui.open;
import static com.melderen.ieqt.kaoshi.login.Ui.row;
import static com.melderen.ieqt.kaoshi.login.Ui.started;
import static com.melderen.ieqt.kaoshi.login.Ui.tap;
import static com.melderen.ieqt.kaoshi.login.Ui.text;
import static com.melderen.ieqt.kaoshi.login.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.MainActivity;
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity;
import com.melderen.ieqt.kaoshi.activity.RecordPaperActivity;
import com.melderen.ieqt.kaoshi.activity.UserInfoCollectActivity;
import com.melderen.ieqt.kaoshi.ad.AdPreferences;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginPasswordActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.UserActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melderen.ieqt.kaoshi.util.ConfigCache;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.activty.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTest {

    @Test
    public void theHeaderAndEachRowOpenTheirScreensAndTheAdsSwitchPersists() {
        ConfigCache.setVipConfig(null);
        loginAs("mine_rows", "secret1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = Ui.mine(main);
        assertEquals("mine_rows", text(mine, R.id.tvPersonal));
        assertEquals("开通会员", text(mine, R.id.ivVip));
        AppDriver.waitFor(() -> ConfigCache.getConfig() != null); // the VIP prices are fetched

        RecyclerView rows = mine.findViewById(R.id.recycler_mine);
        Object[][] expected = {{RecordPaperActivity.class, -1}, {UserActivity.class, -1}, {null, -1},
                {AboutActivity.class, -1}, {PrivacyActivity.class, 0}, {PrivacyActivity.class, 1},
                {UserInfoCollectActivity.class, -1}, {PrivacyActivity.class, 3}};
        for (int i = 0; i < expected.length; i++) {
            tap(row(rows, i));
            Intent next = started(main);
            Class<?> cls = (Class<?>) expected[i][0];
            if (cls == null) {
                assertNull("row " + i, next); // online service: opens nothing
                continue;
            }
            assertEquals("row " + i, cls.getName(), name(next));
            assertEquals("row " + i, expected[i][1], next.getIntExtra("type", -1));
        }

        tap(row(rows, 8));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(AdPreferences.isPersonalRecommendOn());
        assertEquals("个性化推荐：已关闭", text(row(rows, 8), R.id.tv_title));
        tap(row(rows, 8));
        assertTrue(AdPreferences.isPersonalRecommendOn());

        tap(mine.findViewById(R.id.viewVip));
        assertEquals(VipCenterActivity.class.getName(), name(started(main)));
    }

    @Test
    public void loggingOutReturnsToLoginAndLoginToBuyReachesTheVipCentre() throws Exception {
        loginAs("mine_buy", "secret1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = Ui.mine(main);
        tap(mine.findViewById(R.id.viewUserInfo));
        Intent personal = started(main);
        Activity centre = open(personal, UserActivity.class);
        tap(centre, R.id.loginOut);
        shadowOf(main).receiveResult(personal, shadowOf(centre).getResultCode(), null);
        assertEquals(LoginIndexActivity.class.getName(), name(started(main)));
        assertTrue(main.isFinishing());
        assertEquals("登录/注册", text(mine, R.id.tvPersonal));

        // Logged out, the VIP header asks for a login first, then goes on to the VIP centre.
        View out = Ui.mine(Robolectric.buildActivity(MainActivity.class).setup().get());
        Activity fresh = out.getContext() instanceof Activity ? (Activity) out.getContext() : null;
        assertNotNull(fresh);
        tap(out.findViewById(R.id.viewVip));
        Intent login = started(fresh);
        assertTrue(login.getBooleanExtra("isBuy", false));
        Activity index = open(login, LoginIndexActivity.class);
        tap(index, R.id.login_password);
        Activity pwd = open(started(index), LoginPasswordActivity.class);
        type(pwd, R.id.login_account, "mine_buy");
        type(pwd, R.id.login_password, "secret1");
        tap(pwd, R.id.login_policy);
        tap(pwd, R.id.login);
        AppDriver.waitFor(pwd::isFinishing);
        assertEquals(VipCenterActivity.class.getName(), name(started(pwd))); // the latest started
        assertEquals(MainActivity.class.getName(), name(started(pwd)));
        assertTrue(UserManager.getInstance().isLogin());
    }
}
