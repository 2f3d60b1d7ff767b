/*
 * Checks how the paper preview locks downloads. A non-VIP user may download once and then finds
 * the paper locked, a VIP is never locked, and a switch config that requires VIP locks from the
 * start. Each case logs in and opens the main screen so that the user and the switch config are
 * fetched. It then opens the preview on the test server's PDF and reads the lock from the views.
 * The second test restores the server's setting in finally, so later tests find downloads allowed.
 */
package com.melderen.ieqt.kaoshi.home;

import static com.melderen.ieqt.kaoshi.home.Home.openMain;
import static com.melderen.ieqt.kaoshi.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.App;
import com.melderen.ieqt.kaoshi.activity.means.PreviewPdfActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserInfo;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melderen.ieqt.kaoshi.util.AppInitializer;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The switch config (fetched when the main screen opens) and the one free use of a function: a paper download. */
public class FuncQuotaTest extends AppTest {

    private static Activity preview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPdfActivity.class)
                .putExtra("path", server.baseUrl() + "files/paper1.pdf")
                .putExtra("title", "2024上半年高中真题").putExtra("examId", "1");
        Activity a = AppDriver.launch(intent);
        // Waits for a drawn page, so the lock state is read only after the screen has settled.
        AppDriver.waitForPdfPage(a);
        return a;
    }

    private static boolean locked(Activity a) {
        // Locked means the blur cover shows and the download button is hidden; the assertion makes
        // sure the two never disagree.
        boolean blurred = a.findViewById(R.id.cons_blur).getVisibility() == View.VISIBLE;
        assertEquals(blurred, a.findViewById(R.id.top_bar_right_text).getVisibility() != View.VISIBLE);
        return blurred;
    }

    @Test
    public void aNonVipUserGetsOneFreeDownloadThenThePaperLocks() throws Exception {
        UserInfo user = loginAs("quota_once", "secret1");
        openMain();
        // Refreshing on the main screen replaces the saved user object, so a different reference
        // shows that the fetch has finished.
        AppDriver.waitFor(() -> UserManager.getInstance().getUserInfo() != user); // the main screen has fetched the user again
        // Granted up front so that the download's storage access is allowed under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Activity first = preview();
        assertFalse(locked(first));
        tap(first.findViewById(R.id.top_bar_right_text));
        // This download uses up the one free use, so the next preview is locked.
        assertTrue(new File(App.getInstance().getSavePath() + "/2024上半年高中真题1.pdf").isFile());

        assertTrue(locked(preview()));
        // A VIP is never locked out.
        server.setVip("quota_once", true);
        // refreshUser fetches the user again, and waitFor holds until the VIP flag has come back.
        UserManager.getInstance().refreshUser();
        AppDriver.waitFor(() -> UserManager.getInstance().isVip());
        assertFalse(locked(preview()));
    }

    @Test
    public void aSwitchConfigThatNeedsVipLocksEvenTheFirstDownload() throws Exception {
        server.setNeedVip(true);
        try {
            loginAs("quota_needvip", "secret1");
            openMain();
            // The flag turning false shows that the config requiring VIP has arrived.
            AppDriver.waitFor(() -> !AppInitializer.isFuncAllowed("download")); // the switch config has arrived
            assertTrue(locked(preview()));
        } finally {
            server.setNeedVip(false);
            // Fetching again restores the allowed state in the app's shared config, which would
            // otherwise carry into the next test.
            AppInitializer.fetchSwitchConfig();
            AppDriver.waitFor(() -> AppInitializer.isFuncAllowed("download"));
        }
    }
}
