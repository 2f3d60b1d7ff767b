package com.melderen.ieqt.kaoshi.login;

import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.manager.UserManager;

import org.junit.After;
import org.junit.Before;

/**
 * Base of this area's tests: each starts and ends logged out. UserManager keeps the user in memory,
 * which outlives the preferences Robolectric clears between tests.
 */
public abstract class LoggedOutAtStart extends AppTest {

    @Before
    @After
    public void logOut() {
        UserManager.getInstance().logout();
    }
}
