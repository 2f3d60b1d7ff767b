package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.name;
import static com.melderen.ieqt.kaoshi.login.Ui.started;
import static com.melderen.ieqt.kaoshi.login.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * first, so it runs in its own sandbox where that brand can be set.
 */
@Config(instrumentedPackages = "com.qmuiteam.qmui.util")
public class HuaweiSignInTest extends AppTest {

    @Test
    public void huaweiSignInFailsWithTheHmsCoreNotInstalledMessageAndPasswordLoginStillOpens() throws Exception {
        Activity other = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.login_huawei).getVisibility());

        ReflectionHelpers.setStaticField(QMUIDeviceHelper.class, "BRAND", "huawei");
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        assertEquals(View.VISIBLE, index.findViewById(R.id.login_huawei).getVisibility());
        tap(index, R.id.login_policy);
        tap(index, R.id.login_huawei);

        // Silent sign-in fails, so the sign-in page opens; without HMS Core it returns at once.
        Intent signInIntent = started(index);
        assertEquals(SignInStandInActivity.class.getName(), name(signInIntent));
        Activity signIn = Robolectric.buildActivity(SignInStandInActivity.class, signInIntent).setup().get();
        shadowOf(index).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Ui.waitForTip("华为账号登录失败\n未安装HMS Core");
        assertFalse(UserManager.getInstance().isLogin());

        tap(index, R.id.login_password);
        assertEquals(LoginPasswordActivity.class.getName(), name(started(index)));
    }
}
