package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.name;
import static com.melderen.ieqt.kaoshi.login.Ui.open;
import static com.melderen.ieqt.kaoshi.login.Ui.started;
import static com.melderen.ieqt.kaoshi.login.Ui.tap;
import static com.melderen.ieqt.kaoshi.login.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.MainActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.ChangePasswordActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginPasswordActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.RegisterActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.UserActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melderen.ieqt.kaoshi.util.AppInitializer;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /** The password login screen, opened from the login screen's password button. */
    private static Activity passwordScreen() throws Exception {
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        tap(index, R.id.login_password);
        return open(started(index), LoginPasswordActivity.class);
    }

    /** The register screen, opened from the password login screen's register link. */
    private static Activity registerScreen() throws Exception {
        Activity login = passwordScreen();
        tap(login, R.id.login_turn_register);
        return open(started(login), RegisterActivity.class);
    }

    private static Activity passwordLogin(String user, String password) throws Exception {
        Activity login = passwordScreen();
        type(login, R.id.login_account, user);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_policy);
        tap(login, R.id.login);
        return login;
    }

    private static void assertOpensMain(Activity login) {
        AppDriver.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), name(started(login)));
    }

    private static Activity personalCentre() {
        return Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    @Test
    public void registerLogOutLogInChangePasswordAndDeleteTheAccount() throws Exception {
        String user = "acct_life";
        // Register: login screen -> password login -> register; the main screen opens.
        Activity reg = registerScreen();
        type(reg, R.id.et_account, user);
        type(reg, R.id.et_password, "secret1");
        type(reg, R.id.et_password1, "secret1");
        tap(reg, R.id.login_policy);
        tap(reg, R.id.register);
        assertOpensMain(reg);
        assertTrue(server.hasAccount(user));
        assertEquals(user, UserManager.getInstance().getUserInfo().getUsername());

        tap(personalCentre(), R.id.loginOut);
        assertFalse(UserManager.getInstance().isLogin());

        assertOpensMain(passwordLogin(user, "secret1"));
        assertTrue(UserManager.getInstance().isLogin());

        // Change the password from the personal centre.
        Activity centre = personalCentre();
        tap(centre, R.id.changePassword);
        Activity change = open(started(centre), ChangePasswordActivity.class);
        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_password, "secret2");
        type(change, R.id.et_new_password1, "secret2");
        tap(change, R.id.tvSubmit);
        AppDriver.waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        tap(personalCentre(), R.id.loginOut);
        Activity old = passwordLogin(user, "secret1");
        Ui.waitForTip("账号或密码错误");
        assertFalse(UserManager.getInstance().isLogin());
        assertOpensMain(passwordLogin(user, "secret2"));

        // Delete the account: a confirm dialog, then the server forgets it and login is refused.
        centre = personalCentre();
        tap(centre, R.id.delAccount);
        Dialog confirm = AppDriver.waitForDialog();
        tap(Ui.withText(confirm.getWindow().getDecorView(), "注销"));
        AppDriver.waitFor(centre::isFinishing);
        assertFalse(server.hasAccount(user));
        assertFalse(UserManager.getInstance().isLogin());

        Activity refused = passwordLogin(user, "secret2");
        Ui.waitForTip("账号或密码错误");
        assertFalse(refused.isFinishing());
        assertNull(started(refused));
    }

    @Test
    public void registerRefusesAShortPasswordAndLoginAWrongOne() throws Exception {
        loginAs("acct_wrong", "secret1");
        UserManager.getInstance().logout();
        Activity reg = registerScreen();
        type(reg, R.id.et_account, "acct_short");
        type(reg, R.id.et_password, "12345");
        type(reg, R.id.et_password1, "12345");
        tap(reg, R.id.login_policy);
        tap(reg, R.id.register);
        Ui.waitForTip("密码的长度不能少于6个字符");
        assertFalse(server.hasAccount("acct_short"));

        Activity login = passwordLogin("acct_wrong", "secret9");
        Ui.waitForTip("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void aVipChangeOnTheServerIsFetchedAndShownOnTheMineTab() {
        loginAs("acct_vip", "secret1");
        View mine = Ui.mine(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("开通会员", Ui.text(mine, R.id.ivVip));

        // The server's flag differs from the kept user: the user is fetched again and the tab follows.
        server.setVip("acct_vip", true);
        AppInitializer.checkUserVip();
        AppDriver.waitFor(() -> "会员中心".equals(Ui.text(mine, R.id.ivVip)));
        assertTrue(UserManager.getInstance().isVip());
        assertEquals("永久会员", Ui.text(mine, R.id.tvDesc));

        server.setVip("acct_vip", false);
        AppInitializer.checkUserVip();
        AppDriver.waitFor(() -> "开通会员".equals(Ui.text(mine, R.id.ivVip)));
        assertFalse(UserManager.getInstance().isVip());
    }
}
