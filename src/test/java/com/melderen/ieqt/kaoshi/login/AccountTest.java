/*
 * Runs the account life cycle through the real screens, using the Ui helpers to tap and type and
 * the test server to check what it stored. The private helpers build on one another.
 * passwordScreen opens the login index and follows its password button, registerScreen and
 * passwordLogin start from that screen, and assertOpensMain checks that the screen finished after
 * starting MainActivity. Error tips are read from the latest shown dialog via waitForTip, and the
 * login state comes from UserManager. The VIP test changes the server's flag and calls
 * AppInitializer.checkUserVip directly, then watches the Mine tab follow.
 */
package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.MainActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.*;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melderen.ieqt.kaoshi.util.AppInitializer;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: register, log out, log in, change the password, delete; the VIP state sync. */
public class AccountTest extends AppTest {

    /** The password login screen, opened from the login screen's password button. */
    private static Activity passwordScreen() throws Exception {
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        tap(index, R.id.login_password);
        // started() idles the main looper before reading the next started intent, so the start
        // triggered by the password button is already recorded.
        return open(started(index), LoginPasswordActivity.class);
    }

    private static Activity registerScreen() throws Exception {
        Activity login = passwordScreen();
        tap(login, R.id.login_turn_register);
        return open(started(login), RegisterActivity.class);
    }

    /**
     * The policy box is ticked before tapping login. The returned screen lets a caller either wait
     * for it to finish or read its error tip.
     */
    private static Activity passwordLogin(String user, String password) throws Exception {
        Activity login = passwordScreen();
        type(login, R.id.login_account, user);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_policy);
        tap(login, R.id.login);
        return login;
    }

    private static void assertOpensMain(Activity login) {
        // The wait for finishing comes first, so the intent read afterwards is the one the login
        // or registration started on success.
        AppDriver.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), name(started(login)));
    }

    private static Activity personalCentre() {
        // A fresh personal centre is built each time, so it reads the login state as it stands at
        // that point.
        return Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    @Test
    public void registerLogOutLogInChangePasswordAndDeleteTheAccount() throws Exception {
        String user = "acct_life";
        Activity reg = registerScreen();
        type(reg, R.id.et_account, user);
        type(reg, R.id.et_password, "secret1");
        type(reg, R.id.et_password1, "secret1");
        tap(reg, R.id.login_policy);
        tap(reg, R.id.register);
        assertOpensMain(reg);
        assertTrue(server.hasAccount(user));

        // The personal centre shows the user, offers VIP, and logs out.
        Activity centre = personalCentre();
        assertEquals(user, text(centre, R.id.username));
        // A newly registered account is not VIP. The centre shows the not-VIP text, and
        // continueVip leads to VipCenterActivity.
        assertEquals("未开通会员", text(centre, R.id.vipState));
        tap(centre, R.id.continueVip);
        assertEquals(VipCenterActivity.class.getName(), name(started(centre)));
        tap(centre, R.id.loginOut);
        // isLogin is already false when the tap returns, because tap idles the main looper.
        assertFalse(UserManager.getInstance().isLogin());

        assertOpensMain(passwordLogin(user, "secret1"));
        centre = personalCentre();
        tap(centre, R.id.changePassword);
        Activity change = open(started(centre), ChangePasswordActivity.class);
        // The old password here, secret9, does not match the registered secret1, so the first
        // submit must be refused while the screen stays open.
        type(change, R.id.et_old_password, "secret9");
        type(change, R.id.et_new_password, "secret2");
        type(change, R.id.et_new_password1, "secret2");
        tap(change, R.id.tvSubmit);
        waitForTip("账号或原密码错误"); // the server checks the old password
        // Only the old password is retyped. The new-password fields keep their values, so the
        // second submit succeeds and closes the screen.
        type(change, R.id.et_old_password, "secret1");
        tap(change, R.id.tvSubmit);
        AppDriver.waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        tap(personalCentre(), R.id.loginOut);
        passwordLogin(user, "secret1"); // a wrong password
        waitForTip("账号或密码错误");
        assertOpensMain(passwordLogin(user, "secret2"));

        // Delete: a confirm dialog, then the server forgets the account and its login is refused.
        centre = personalCentre();
        tap(centre, R.id.delAccount);
        Dialog confirm = AppDriver.waitForDialog();
        tap(withText(confirm.getWindow().getDecorView(), "注销"));
        AppDriver.waitFor(centre::isFinishing);
        assertFalse(server.hasAccount(user));
        assertFalse(UserManager.getInstance().isLogin());
        // The refused login neither finishes the screen nor starts any activity, which the two
        // assertions below check in turn.
        Activity refused = passwordLogin(user, "secret2");
        waitForTip("账号或密码错误");
        assertFalse(refused.isFinishing());
        assertNull(started(refused));
    }

    @Test
    public void registerRefusesATooShortPasswordAndLogsAnExistingAccountIn() throws Exception {
        // loginAs leaves acct_twice known to the server. Logging out again makes the registration
        // below run from a logged-out state.
        loginAs("acct_twice", "secret1");
        UserManager.getInstance().logout();
        Activity reg = registerScreen();
        type(reg, R.id.et_account, "acct_short");
        type(reg, R.id.et_password, "12345");
        type(reg, R.id.et_password1, "12345");
        tap(reg, R.id.login_policy);
        tap(reg, R.id.register);
        waitForTip("密码的长度不能少于6个字符");
        // The five-character password is refused with the minimum-length tip. The server has no
        // such account and the screen stays open.
        assertFalse(server.hasAccount("acct_short") || reg.isFinishing());

        type(reg, R.id.et_account, "acct_twice"); // registered already: the code logs it in
        type(reg, R.id.et_password, "secret1");
        type(reg, R.id.et_password1, "secret1");
        tap(reg, R.id.register);
        assertOpensMain(reg);
        assertEquals("acct_twice", UserManager.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void aVipChangeOnTheServerIsFetchedAndShownOnTheMineTab() {
        loginAs("acct_vip", "secret1");
        // The Mine view captured here is reused for every later read, which proves the visible tab
        // updates in place.
        View mine = mine(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("开通会员", text(mine, R.id.ivVip));

        // The server's flag differs from the kept user: the user is fetched again, and the tab follows.
        server.setVip("acct_vip", true);
        // checkUserVip is called directly instead of waiting for app start. It compares the
        // server's flag with the user already held in UserManager.
        AppInitializer.checkUserVip();
        AppDriver.waitFor(() -> "会员中心".equals(text(mine, R.id.ivVip)));
        assertTrue(UserManager.getInstance().isVip());
        // Once VIP, the description line shows the permanent-membership text.
        assertEquals("永久会员", text(mine, R.id.tvDesc));

        server.setVip("acct_vip", false);
        AppInitializer.checkUserVip();
        AppDriver.waitFor(() -> "开通会员".equals(text(mine, R.id.ivVip)));
        assertFalse(UserManager.getInstance().isVip());
    }
}
