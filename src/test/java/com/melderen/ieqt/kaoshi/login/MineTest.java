/*
 * Checks the Mine tab of MainActivity. The header reflects the logged-in user and VIP state, each
 * row of recycler_mine opens its screen or toggles a setting, and logging out through the personal
 * centre returns to login. Rows are found with Ui.row, which lays the window out at a fixed size
 * so the positions exist. Started intents are taken one at a time with Ui.started. The second test
 * also follows the buy flow, where a logged-out tap on the VIP header goes through login before
 * reaching VipCenterActivity.
 */
package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.*;
import com.melderen.ieqt.kaoshi.ad.AdPreferences;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.*;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melderen.ieqt.kaoshi.util.ConfigCache;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.activty.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab of the main screen: its header and rows. */
public class MineTest extends AppTest {

    private static Activity main() {
        // Each call builds a new MainActivity, so its Mine tab reads the login state at that
        // moment.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theHeaderAndEachRowOpenTheirScreensAndTheAdsSwitchPersists() {
        ConfigCache.setVipConfig(null);
        loginAs("mine_rows", "secret1");
        Activity main = main();
        View mine = mine(main);
        assertEquals("mine_rows", text(mine, R.id.tvPersonal));
        assertEquals("开通会员", text(mine, R.id.ivVip));
        AppDriver.waitFor(() -> ConfigCache.getConfig() != null); // the VIP prices are fetched

        // Each row's screen (and PrivacyActivity's type); the online service row opens nothing.
        Object[][] rows = {{RecordPaperActivity.class, -1}, {UserActivity.class, -1}, {null, -1}, {AboutActivity.class, -1},
                {PrivacyActivity.class, 0}, {PrivacyActivity.class, 1}, {UserInfoCollectActivity.class, -1}, {PrivacyActivity.class, 3}};
        for (int i = 0; i < rows.length; i++) {
            tap(row(main, R.id.recycler_mine, i));
            Intent next = started(main);
            // For the null row, name(next) is null, so this assertion also proves that no intent
            // was started.
            assertEquals("row " + i, rows[i][0] == null ? null : ((Class<?>) rows[i][0]).getName(), name(next));
            if (next != null) assertEquals("row " + i, rows[i][1], next.getIntExtra("type", -1));
        }
        // Row 8 toggles personalised recommendation. The first tap turns it off, shows the toast,
        // stores the flag in AdPreferences and rewrites the row title. The second tap turns it
        // back on.
        tap(row(main, R.id.recycler_mine, 8));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(AdPreferences.isPersonalRecommendOn());
        assertEquals("个性化推荐：已关闭", text(row(main, R.id.recycler_mine, 8), R.id.tv_title));
        tap(row(main, R.id.recycler_mine, 8));
        assertTrue(AdPreferences.isPersonalRecommendOn());

        tap(mine.findViewById(R.id.viewVip));
        assertEquals(VipCenterActivity.class.getName(), name(started(main)));
    }

    @Test
    public void loggingOutReturnsToLoginAndLoginToBuyReachesTheVipCentre() throws Exception {
        loginAs("mine_buy", "secret1");
        Activity main = main();
        View mine = mine(main);
        tap(mine.findViewById(R.id.viewUserInfo));
        Intent personal = started(main);
        Activity centre = open(personal, UserActivity.class);
        tap(centre, R.id.loginOut);
        // The personal centre runs in its own Robolectric controller. Its result code is therefore
        // delivered back to main by hand, so main reacts to the logout as it would on a device.
        shadowOf(main).receiveResult(personal, shadowOf(centre).getResultCode(), null);
        assertEquals(LoginIndexActivity.class.getName(), name(started(main)));
        assertTrue(main.isFinishing());
        // The Mine view captured before logging out now shows the logged-out header text.
        assertEquals("登录/注册", text(mine, R.id.tvPersonal));

        // Logged out, the VIP header asks for a login first, then goes on to the VIP centre.
        Activity out = main();
        tap(mine(out).findViewById(R.id.viewVip));
        Intent login = started(out);
        // isBuy set to true marks this login as part of the buy flow, which later sends the user
        // on to the VIP centre.
        assertTrue(login.getBooleanExtra("isBuy", false));
        Activity index = open(login, LoginIndexActivity.class);
        tap(index, R.id.login_password);
        Activity pwd = open(started(index), LoginPasswordActivity.class);
        type(pwd, R.id.login_account, "mine_buy");
        type(pwd, R.id.login_password, "secret1");
        tap(pwd, R.id.login_policy);
        tap(pwd, R.id.login);
        AppDriver.waitFor(pwd::isFinishing);
        // Robolectric returns started intents last-in first-out, so VipCenterActivity comes out
        // before MainActivity even though it was started after it.
        assertEquals(VipCenterActivity.class.getName(), name(started(pwd))); // started last
        assertEquals(MainActivity.class.getName(), name(started(pwd)));
    }
}
