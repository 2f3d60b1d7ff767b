/*
 * Covers the one-tap, WeChat and Huawei sign-in buttons of LoginIndexActivity and the signature
 * used by one-tap login. Under Robolectric none of these sign-in services is available, so each
 * path is driven to its failure tip. Two of the tests then check that password login still opens.
 * The Huawei test replaces QMUIDeviceHelper's static BRAND by reflection inside an instrumented
 * package and puts it back in finally. The signature test pins the input ordering of
 * PasswordHasher.generateSignature with a known hash.
 */
package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hms.support.account.SignInStandInActivity;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.common.PasswordHasher;
import com.melderen.ieqt.kaoshi.common.QuickLoginManager;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginPasswordActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melrivel.teacherexam.R;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/** Phone one-tap, WeChat and Huawei sign-in from the login screen, through their stand-ins; the one-tap check's signature. */
public class SignInTest extends AppTest {

    @Test
    public void phoneOneTapWithoutAnOperatorNumberStaysOffAndPasswordLoginStillOpens() {
        // reset clears any earlier prefetch result, so the wait below sees only this screen's own
        // attempt.
        QuickLoginManager.getInstance().reset();
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        AppDriver.waitFor(() -> QuickLoginManager.getInstance().getPrefetchResult() != null);
        assertFalse(QuickLoginManager.getInstance().getPrefetchResult().getMsg().isEmpty()); // the prefetch failed
        // With the prefetch failed, the one-tap button stays disabled and its label keeps the
        // fetching text.
        assertFalse(index.findViewById(R.id.login_mobile).isEnabled());
        assertEquals("正在获取本机号码...", text(index, R.id.tvMobile));

        tap(index, R.id.login_password);
        assertEquals(LoginPasswordActivity.class.getName(), name(started(index)));
    }

    @Test
    public void wechatAsksForTheAgreementThenFailsWithoutWechatInstalled() throws Exception {
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        // The first tap, with the policy box unticked, only shows the agreement tip and starts no
        // sign-in.
        tap(index, R.id.login_wechat);
        waitForTip("请阅读并同意隐私政策和用户协议");
        tap(index, R.id.login_policy);
        tap(index, R.id.login_wechat);
        waitForTip("登录失败");
        assertFalse(UserManager.getInstance().isLogin());
        // The failed attempt started no screen and left no one logged in.
        assertNull(started(index));

        // WeChat answers by starting the app's entry screen, which hands the answer on and closes.
        Intent answer = new Intent().setClassName(index, "com.melrivel.teacherexam.wxapi.WXEntryActivity");
        // The entry activity must be exported so another app can start it. Launching it directly
        // shows that it finishes itself at once.
        assertTrue(index.getPackageManager().resolveActivity(answer, 0).activityInfo.exported);
        assertTrue(AppDriver.launch(answer).isFinishing());
    }

    @Test
    public void theOneTapSignatureIsTheMd5OfTheSortedKeysAndValuesAndTheSecret() {
        Map<String, String> params = new LinkedHashMap<>();
        // The keys go into a LinkedHashMap, which keeps insertion order, in the order c, a, b. The
        // expected hash therefore matches only if generateSignature sorts the keys itself.
        params.put("c", "3");
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("438aa661693878c2c1b56c2dfeb4f8db" /* md5("a1b2c3secret") */, PasswordHasher.generateSignature("secret", params));
    }

    /** On a Huawei phone without HMS Core; QMUI keeps the brand it read first, so a sandbox where it can be set. */
    @Test
    @Config(instrumentedPackages = "com.qmuiteam.qmui.util")
    public void huaweiSignInFailsWithTheHmsCoreNotInstalledMessageAndPasswordLoginStillOpens() throws Exception {
        Activity other = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        // Before the brand is changed, the Huawei button is hidden. This is the baseline for the
        // visible check below.
        assertEquals(View.GONE, other.findViewById(R.id.login_huawei).getVisibility());

        // The original brand is saved and restored in finally, because the field is static and the
        // next test would otherwise read the changed brand.
        String brand = ReflectionHelpers.getStaticField(QMUIDeviceHelper.class, "BRAND");
        ReflectionHelpers.setStaticField(QMUIDeviceHelper.class, "BRAND", "huawei");
        try {
            Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
            assertEquals(View.VISIBLE, index.findViewById(R.id.login_huawei).getVisibility());
            tap(index, R.id.login_policy);
            tap(index, R.id.login_huawei);

            // Silent sign-in fails, so the sign-in page opens; without HMS Core it returns at once.
            Intent signInIntent = started(index);
            Activity signIn = open(signInIntent, SignInStandInActivity.class);
            // The sign-in screen runs in its own controller, so its result code and intent are
            // handed back to index by hand, as the system would do.
            shadowOf(index).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            waitForTip("华为账号登录失败\n未安装HMS Core");
            assertFalse(UserManager.getInstance().isLogin());

            tap(index, R.id.login_password);
            assertEquals(LoginPasswordActivity.class.getName(), name(started(index)));
        } finally {
            ReflectionHelpers.setStaticField(QMUIDeviceHelper.class, "BRAND", brand);
        }
    }
}
