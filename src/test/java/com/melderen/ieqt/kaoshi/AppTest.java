/*
 * Sets up what every app test relies on. A test server starts once per class, and its address goes
 * into a system property the app reads for its base URL. Before each test the app-wide EventBus
 * and the logged-in user are reset. loginAs creates an account on that server through the app's
 * own HTTP client.
 */
package com.melderen.ieqt.kaoshi;

import com.melderen.ieqt.kaoshi.common.PasswordHasher;
import com.melderen.ieqt.kaoshi.loginAndVip.model.ApiModel;
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserInfo;
import com.melderen.ieqt.kaoshi.manager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import rxhttp.wrapper.param.RxHttp;
import standin.StandInServer;

/**
 * Base of the app's tests: the server stand-in runs for the test class, and the app's base URL
 * setting points at it before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public abstract class AppTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 is passed and the address is read back from baseUrl, so no fixed port is assumed.
        server = StandInServer.start(0);
        System.setProperty(App.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * UserManager keeps the user in memory, which outlives the preferences of an earlier test; the
     * screens of an earlier test stay registered on the app-wide EventBus, so each test gets a new one.
     */
    @Before
    public void loggedOut() {
        // Clearing the static field makes the next EventBus.getDefault call create a new bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        UserManager.getInstance().logout();
    }

    /** Registers an account on the server and keeps it as the logged-in user, as a login does. */
    protected static UserInfo loginAs(String username, String password) {
        // The hash is sent as pwd and also kept on the saved user, so later calls carry the same
        // value a login would.
        String hash = PasswordHasher.hash(password);
        ApiModel model = RxHttp.postForm("api/doRegisterOnNew")
                .add("username", username)
                .add("pwd", hash)
                .add("loginType", "1")
                .add("nickName", username)
                .asClass(ApiModel.class)
                .blockingFirst();
        UserInfo user = model.getObj();
        user.setPassword(hash);
        UserManager.getInstance().saveUser(user);
        return user;
    }
}
