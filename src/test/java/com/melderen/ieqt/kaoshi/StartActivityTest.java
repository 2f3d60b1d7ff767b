/*
 * Checks the privacy prompt on first start. Agreeing leads from the start screen through the
 * launcher to the login screen and is remembered, so a second start skips the prompt. Refusing
 * closes the start screen without starting anything. Each step follows the recorded intents by
 * hand, because Robolectric records started activities without running them.
 */
package com.melderen.ieqt.kaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.melderen.ieqt.kaoshi.activity.StartActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melrivel.teacherexam.R;
import com.melrivel.teacherexam.activty.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartActivityTest extends AppTest {

    @Test
    public void acceptingThePrivacyDialogReachesTheLoginScreenAndIsRemembered() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = AppDriver.waitForDialog();
        privacy.findViewById(R.id.btn_agree).performClick();

        Intent launcher = AppDriver.nextStarted(start);
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        // The launcher is built from the recorded intent so that its own next start can be
        // checked.
        Activity splash = AppDriver.launch(launcher);
        Intent login = AppDriver.nextStarted(splash);
        assertEquals(LoginIndexActivity.class.getName(), login.getComponent().getClassName());
        // The launcher must have finished after it started the login screen.
        assertTrue(splash.isFinishing());

        // A second start does not ask again and goes straight on to the launcher.
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With agreement stored, the start screen finishes without a dialog; waitFor allows for
        // that happening in posted work.
        AppDriver.waitFor(() -> again.isFinishing());
        assertEquals(LauncherActivity.class.getName(), AppDriver.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void refusingThePrivacyDialogFinishesTheApp() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = AppDriver.waitForDialog();
        privacy.findViewById(R.id.btn_refuse).performClick();

        assertTrue(start.isFinishing());
        assertFalse(privacy.isShowing());
        // null means no activity was started at all.
        assertNull(AppDriver.nextStarted(start));
    }
}
