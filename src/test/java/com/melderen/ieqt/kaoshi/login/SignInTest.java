package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.name;
import static com.melderen.ieqt.kaoshi.login.Ui.started;
import static com.melderen.ieqt.kaoshi.login.Ui.tap;
import static com.melderen.ieqt.kaoshi.login.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.common.PasswordHasher;
import com.melderen.ieqt.kaoshi.common.QuickLoginManager;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginPasswordActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/** Phone one-tap and WeChat sign-in from the login screen, through their stand-ins; the one-tap check's signature. */
public class SignInTest extends AppTest {

    @Test
    public void phoneOneTapWithoutAnOperatorNumberStaysOffAndPasswordLoginStillOpens() {
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        AppDriver.waitFor(() -> QuickLoginManager.getInstance().getPrefetchResult() != null);
        assertFalse(QuickLoginManager.getInstance().getPrefetchResult().getMsg().isEmpty());
        assertFalse(index.findViewById(R.id.login_mobile).isEnabled());
        assertEquals("正在获取本机号码...", text(index, R.id.tvMobile));

        tap(index, R.id.login_password);
        assertEquals(LoginPasswordActivity.class.getName(), name(started(index)));
    }

    @Test
    public void wechatAsksForTheAgreementThenFailsWithoutWechatInstalled() {
        Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        tap(index, R.id.login_wechat);
        Ui.waitForTip("请阅读并同意隐私政策和用户协议");
        tap(index, R.id.login_policy);
        tap(index, R.id.login_wechat);
        Ui.waitForTip("登录失败");
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(started(index));
        assertFalse(index.isFinishing());
    }

    @Test
    public void theOneTapSignatureIsTheMd5OfTheSortedKeysAndValuesAndTheSecret() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("c", "3");
        params.put("a", "1");
        params.put("b", "2");
        // md5("a1b2c3secret")
        assertEquals("4385c6139b371d267913cbf0e5f03abb", PasswordHasher.generateSignature("secret", params));
    }
}
