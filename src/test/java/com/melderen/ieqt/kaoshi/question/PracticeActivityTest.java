/*
 * Exercises the practice hub: progress per certificate type and subject, the extras each practice
 * mode and folder button sends, switching certificate type through the title popup, the VIP gate
 * on random practice and random tests, and the 30-question limit on ordered practice for non-VIP
 * users. Screen.hub returns an ActivityController, so a test can pause the hub while a question
 * screen runs and resume it afterwards, which makes the hub reload. Started screens are read back
 * from their intents through started(), or launched with Screen.openNext.
 */
package com.melderen.ieqt.kaoshi.question;

import static com.melderen.ieqt.kaoshi.question.Screen.hub;
import static com.melderen.ieqt.kaoshi.question.Screen.row;
import static com.melderen.ieqt.kaoshi.question.Screen.started;
import static com.melderen.ieqt.kaoshi.question.Screen.tap;
import static com.melderen.ieqt.kaoshi.question.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.PracticeActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionFolderActivity;
import com.melderen.ieqt.kaoshi.dialog.BuyProtocolTipDialog;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PracticeActivityTest extends AppTest {

    @Test
    public void hubShowsProgressPerSubjectAndOpensEveryMode() {
        loginAs("hub_user", "secret1");
        // The user is made a VIP before the hub opens, so the random modes below start screens
        // instead of raising the VIP prompt.
        Screen.vip(server, "hub_user");
        PracticeActivity hub = hub(3).get();
        assertEquals("幼儿", text(hub, R.id.tvTitle));
        // The type-wide ordered progress is 0/34, while the first subject alone shows 0/32.
        assertEquals("0/34", text(hub, R.id.tvOrderPracticeProgress));
        assertEquals("综合素质（幼儿园）", text(row(hub, R.id.rvSubjectChild, 0), R.id.tvSubject));
        assertEquals("0/32", text(row(hub, R.id.rvSubjectChild, 0), R.id.tvTotalTopic));

        // A subject row starts QuestionActivity with mode 3 and that row's subjectType, here 42.
        tap(row(hub, R.id.rvSubjectChild, 1));
        Intent subject = started(hub, QuestionActivity.class);
        assertEquals(3, subject.getIntExtra("mode", -1));
        assertEquals(42, subject.getIntExtra("subjectType", -1));
        int[] modes = {R.id.ivOrderPractice, R.id.ivRandomPractice, R.id.ivRandomTest};
        // The loop index is the expected mode: ordered practice 0, random practice 1, random test
        // 2. Each of these carries the certificate type 4 that this hub shows.
        for (int mode = 0; mode < 3; mode++) {
            tap(hub.findViewById(modes[mode]));
            Intent i = started(hub, QuestionActivity.class);
            assertEquals(mode, i.getIntExtra("mode", -1));
            assertEquals(4, i.getIntExtra("type", -1));
        }
        tap(hub.findViewById(R.id.ivWrongQuestion));
        // Both folders open the same activity, told apart by paramType: 0 for the wrong book, 1
        // for favourites.
        assertEquals(0, started(hub, QuestionFolderActivity.class).getIntExtra("paramType", -1));
        tap(hub.findViewById(R.id.ivCollectQuestion));
        assertEquals(1, started(hub, QuestionFolderActivity.class).getIntExtra("paramType", -1));

        // Another certificate type, picked from the title's popup.
        pick(hub, 0);
        assertEquals("高中", text(hub, R.id.tvTitle));
        assertEquals(3, Screen.count(hub, R.id.rvSubjectChild));
        tap(hub.findViewById(R.id.ivOrderPractice));
        // After the switch to 高中, ordered practice carries type 1 instead of 4.
        assertEquals(1, started(hub, QuestionActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void randomPracticeAndTestAreForVipOnly() throws Exception {
        loginAs("hub_free", "secret1");
        PracticeActivity hub = hub(3).get();
        // For a non-VIP, each random button raises a dialog asking to open VIP. Its negative
        // button dismisses it and nothing is started.
        for (int id : new int[]{R.id.ivRandomPractice, R.id.ivRandomTest}) {
            tap(hub.findViewById(id));
            Dialog vip = ShadowDialog.getLatestDialog();
            assertTrue(text(vip.getWindow().getDecorView(), R.id.tv_content).contains("请开通会员后重试"));
            tap(vip.findViewById(R.id.tv_negative));
            assertNull(AppDriver.nextStarted(hub));
        }
        // The banner's offer goes to paying, which asks to accept the purchase agreement first.
        AppDriver.waitFor(() -> !hub.getVipGoodsList().isEmpty()); // the prices are loaded
        tap(hub.findViewById(R.id.ivOpenVip));
        // The agreement prompt appears instead of a payment screen, and the wait above ensures
        // there were prices to pay for.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyProtocolTipDialog);
    }

    @Test
    public void aNonVipIsStoppedAt30OrderedQuestionsAndAVipPasses() throws Exception {
        // Records done questions on the server for this user before the hub loads. The one
        // question answered below brings ordered progress to 30/34, the limit.
        Screen.uploadDone(loginAs("hub_limit", "secret1").getId(), 1, 29);
        ActivityController<PracticeActivity> c = hub(3);
        PracticeActivity hub = c.get();
        pick(hub, 0);
        pick(hub, 3); // the subject popup is built before the reload below

        // The 30th question may be answered; going on from it asks for VIP and leads to the VIP centre.
        tap(hub.findViewById(R.id.ivOrderPractice));
        // The hub is paused while the question screen runs, so c.resume() later triggers the hub's
        // reload the way returning to it would.
        c.pause();
        Activity practice = Screen.openNext(hub, QuestionActivity.class);
        Screen.settle(practice, R.id.rv_list);
        Screen.choose(practice, 1);
        Screen.submit(practice);
        // Going on from the 30th answered question raises the limit dialog rather than showing a
        // 31st.
        Screen.next(practice);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(text(vip.getWindow().getDecorView(), R.id.tv_content).contains("仅可刷30题"));
        tap(vip.findViewById(R.id.tv_positive));
        // The dialog's positive button must have started VipCenterActivity.
        started(practice, VipCenterActivity.class);
        practice.onBackPressed();
        AppDriver.waitFor(practice::isFinishing);

        // Back on the hub, which reloads (event 10004): ordered practice is closed now.
        c.resume();
        AppDriver.waitFor(() -> "30/34".equals(text(hub, R.id.tvOrderPracticeProgress)));
        pick(hub, 0);
        pick(hub, 3); // the popup offers the reloaded subjects
        assertEquals("30/34", text(hub, R.id.tvOrderPracticeProgress));
        tap(hub.findViewById(R.id.ivOrderPractice));
        // With ordered practice closed, the tap only shows the limit dialog again and starts
        // nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppDriver.nextStarted(hub));

        Screen.vip(server, "hub_limit");
        // As a VIP, the same tap passes the limit and starts ordered practice in mode 0.
        tap(hub.findViewById(R.id.ivOrderPractice));
        assertEquals(0, started(hub, QuestionActivity.class).getIntExtra("mode", -1));
    }

    /** Picks row i of the title's subject popup. */
    private static void pick(PracticeActivity hub, int i) {
        tap(hub.findViewById(R.id.tvTitle));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(row((RecyclerView) popup.getContentView().findViewById(R.id.recycler_view), i));
    }
}
