package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hms.support.account.SignInStandInActivity;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginPasswordActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melrivel.teacherexam.R;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Huawei sign-in on a Huawei phone without HMS Core. QMUI's device check keeps the brand it read
 * first, so this runs in its own sandbox (QMUI's util classes instrumented) where it can be set.
 */
@Config(instrumentedPackages = "com.qmuiteam.qmui.util")
public class HuaweiSignInTest extends AppTest {

    @Test
    public void huaweiSignInFailsWithTheHmsCoreNotInstalledMessageAndPasswordLoginStillOpens() throws Exception {
        UserManager.getInstance().logout();
        Activity other = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.login_huawei).getVisibility());

        ReflectionHelpers.setStaticField(QMUIDeviceHelper.class, "BRAND", "huawei");
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        assertEquals(View.VISIBLE, index.findViewById(R.id.login_huawei).getVisibility());
        tap(index, R.id.login_policy);
        tap(index, R.id.login_huawei);

        // Silent sign-in fails, so the sign-in page opens; without HMS Core it returns at once.
        Intent signInIntent = started(index);
        Activity signIn = open(signInIntent, SignInStandInActivity.class);
        shadowOf(index).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        waitForTip("华为账号登录失败\n未安装HMS Core");
        assertFalse(UserManager.getInstance().isLogin());

        tap(index, R.id.login_password);
        assertEquals(LoginPasswordActivity.class.getName(), name(started(index)));
    }
}
