/*
 * Robolectric tests for the main screen after login: its three tabs, the home tab's stage list,
 * subject cards, latest papers, resources and jobs, the upload of locally stored answers, the
 * update check, the banner, the menu shortcuts and the VIP gate on practice. Tests seed stored
 * answers with answers() through the same preferences file the app reads, open the screen with
 * Home.openMain, and inspect lists with Home's row, texts and count helpers. The server's calls()
 * counts requests by path, and hold and setLatestVersion are undone in finally blocks so later
 * tests see the defaults.
 */
package com.melderen.ieqt.kaoshi.home;

import static com.melderen.ieqt.kaoshi.home.Home.count;
import static com.melderen.ieqt.kaoshi.home.Home.openMain;
import static com.melderen.ieqt.kaoshi.home.Home.row;
import static com.melderen.ieqt.kaoshi.home.Home.started;
import static com.melderen.ieqt.kaoshi.AppDriver.tap;
import static com.melderen.ieqt.kaoshi.home.Home.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.*;
import com.melderen.ieqt.kaoshi.activity.means.WritingDownActivity;
import com.melderen.ieqt.kaoshi.fragment.MainFragment;
import com.melderen.ieqt.kaoshi.fragment.Tab2Fragment;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.MineFragment;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melderen.ieqt.kaoshi.util.CheckVersionUtils;
import com.melrivel.teacherexam.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import update.UpdateAppActivity;

public class MainScreenTest extends AppTest {

    /**
     * The preferences file whose done_question_list entry holds answered questions. Tests write it
     * before openMain so the home tab finds it when it opens.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_constant", Context.MODE_PRIVATE);
    }

    /** Answers as QuestionActivity stores them: preschool questions from..to, all of subject 41. */
    private static String answers(int from, int to) {
        // Each entry starts with a comma and substring(1) drops the first one. So answers(1, 8)
        // gives a JSON array of 8 objects with ids 1 to 8. A from greater than to leaves sb empty,
        // and substring(1) then throws.
        StringBuilder sb = new StringBuilder();
        for (int id = from; id <= to; id++)
            sb.append(",{\"teacherCertificationId\":").append(id).append(",\"quesType\":1,\"subjectType\":41,\"type\":4,\"resultStatus\":1}");
        return "[" + sb.substring(1) + "]";
    }

    @Test
    public void theHomeTabShowsStagesSubjectsLatestPapersResourcesAndJobs() throws Exception {
        loginAs("home_tabs", "secret1");
        Activity main = openMain();
        // Three pages in order: home, the second tab and mine. The adapter's items confirm each
        // fragment class.
        assertEquals(3, ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        assertTrue(pages.getItem(0) instanceof MainFragment && pages.getItem(1) instanceof Tab2Fragment
                && pages.getItem(2) instanceof MineFragment);

        RecyclerView list = main.findViewById(R.id.rv_list);
        // The bars in the expected strings separate whole texts, so each check matches complete
        // entries in that order.
        assertTrue(texts(main.findViewById(R.id.rv_title)).contains("|幼儿教资|小学教资|中学教资|高中教资|"));
        // With nothing stored, the first preschool card shows 32 questions and 0.00% progress.
        assertTrue(texts(list).contains("|综合素质（幼儿园）|共32题|学习进度：0.00%|"));
        assertEquals(10, count(main, R.id.rv_job));
        assertTrue(texts(main.findViewById(R.id.rv_job)).contains("教师招聘公告"));

        // Latest papers: a random page (1-10) of 3 of the stage's papers.
        tap(main.findViewById(R.id.tab2));
        AppDriver.waitFor(() -> texts(list).contains("真题"));
        assertEquals(3, count(main, R.id.rv_list));
        // Splitting on the stage word gives one more piece than there are matches. So 4 pieces
        // means the word appears three times, once per shown paper.
        assertEquals(4, texts(list).split("幼儿园").length);

        // Two stages picked while their papers are still asked for: each answer is kept for its own stage.
        String papers = "api/teacherCertification/getPaperListByParam";
        // The request count before holding, so the wait below can tell when both stage requests
        // have gone out.
        int asked = Collections.frequency(server.calls(), papers);
        // While held, paper requests are recorded but not answered yet. That lets both stage taps
        // happen before either answer arrives.
        server.hold(papers, true);
        RecyclerView.Adapter<?> primary, middle;
        try {
            Home.tapRow(main.findViewById(R.id.rv_title), "小学教资");
            // Each adapter is captured right after its tap, so the test can later compare the data
            // each stage's list was given.
            primary = list.getAdapter();
            Home.tapRow(main.findViewById(R.id.rv_title), "中学教资");
            middle = list.getAdapter();
            // One request per stage tap: asked + 2 means both are pending before the hold is
            // lifted.
            AppDriver.waitFor(() -> Collections.frequency(server.calls(), papers) == asked + 2);
        } finally {
            // Lifted in finally, so a failed wait does not leave later requests held.
            server.hold(papers, false);
        }
        // both answers are in once each stage's list is handed the shown papers
        AppDriver.waitFor(() -> ((BaseQuickAdapter<?, ?>) primary).getData() == ((BaseQuickAdapter<?, ?>) middle).getData());
        AppDriver.waitFor(() -> texts(list).contains("初中"));
        Home.tapRow(main.findViewById(R.id.rv_title), "小学教资");
        // Re-selecting the primary stage must show its own papers and none of the middle stage's.
        AppDriver.waitFor(() -> texts(list).contains("小学") && !texts(list).contains("初中"));
        assertEquals(asked + 2, Collections.frequency(server.calls(), papers)); // from the stage's own papers
        // Back to the preschool stage, so the resources tab starts from it.
        Home.tapRow(main.findViewById(R.id.rv_title), "幼儿教资");

        tap(main.findViewById(R.id.tab3));
        // The resources tab shows the selected stage's resource pack and follows a stage change
        // made while it is open.
        AppDriver.waitFor(() -> texts(list).contains("|幼儿·幼儿综合素质精讲资料包|"));
        Home.tapRow(main.findViewById(R.id.rv_title), "小学教资");
        AppDriver.waitFor(() -> texts(list).contains("|小学·小学综合素质精讲资料包|"));
        tap(main.findViewById(R.id.tab1));
        // The subject cards follow the stage picked while the resources tab was showing.
        assertTrue(texts(list).contains("|综合素质（小学）|"));
    }

    @Test
    public void openingTheHomeTabUploadsTheStoredAnswersThenShowsTheProgress() throws Exception {
        loginAs("home_upload", "secret1");
        // Eight stored answers of subject 41 against 32 questions gives 8 / 32 = 25.00% once the
        // upload has gone through.
        stored().edit().putString("done_question_list", answers(1, 8)).commit();
        Activity main = openMain();
        assertTrue(texts(main.findViewById(R.id.rv_list)).contains("|综合素质（幼儿园）|共32题|学习进度：25.00%|"));
        // A successful upload leaves an empty string in done_question_list, not a missing key.
        assertEquals("", stored().getString("done_question_list", null));
    }

    @Test
    public void aRefusedUploadKeepsTheStoredAnswersAndTheCallbackRunsOnceEachTime() throws Exception {
        loginAs("home_refused", "secret1");
        MainActivity main = (MainActivity) openMain();
        // A one-element array, so the lambda can count its calls.
        int[] calls = {0};
        Function0<Unit> callback = () -> {
            calls[0]++;
            return Unit.INSTANCE;
        };
        // The count is checked without waiting, so with nothing stored the callback must run
        // straight away.
        main.uploadDoneQuestions(callback);
        assertEquals(1, calls[0]); // nothing stored: no request

        // A truncated JSON array. The callback must still run exactly once more, and the stored
        // text must be left unchanged.
        String garbled = "[{\"teacherCertificationId\":";
        stored().edit().putString("done_question_list", garbled).commit();
        main.uploadDoneQuestions(callback);
        AppDriver.waitFor(() -> calls[0] == 2);
        assertEquals(2, calls[0]);
        assertEquals(garbled, stored().getString("done_question_list", null));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndNoUpdateShowsNothing() throws Exception {
        loginAs("home_update", "secret1");
        openMain();
        int[] answered = {0};
        // Runs the version check directly and keeps the code it reports. The wait treats 0 as no
        // answer yet.
        CheckVersionUtils.INSTANCE.checkAppVersion(code -> {
            answered[0] = code;
            return Unit.INSTANCE;
        });
        AppDriver.waitFor(() -> answered[0] != 0); // the server has answered the update check: no newer version
        assertNull(started(UpdateAppActivity.class));

        // A higher version code makes openMain's check start the update screen. The finally block
        // restores 317 so other tests see no update.
        server.setLatestVersion(318, "3.1.8", false);
        try {
            openMain();
            Intent[] update = {null};
            // The assignment inside the condition keeps the intent that ended the wait.
            AppDriver.waitFor(() -> (update[0] = started(UpdateAppActivity.class)) != null);
            AppDriver.launch(update[0]);
            // Launching the update screen shows an AlertDialog titled 版本更新 that names the new
            // version.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
            assertTrue(shadowOf(dialog).getMessage().toString().contains("3.1.8"));
        } finally {
            server.setLatestVersion(317, "3.1.7", false);
        }
    }

    @Test
    public void theBannerEmptiesOnResumeOnceTheUserIsVip() throws Exception {
        loginAs("home_banner", "secret1");
        MainActivity.start(RuntimeEnvironment.getApplication());
        // Built from the intent that start() recorded, and kept as a controller so the same
        // instance can be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Home.next()).setup();
        FrameLayout banner = controller.get().findViewById(R.id.bannerView);
        banner.addView(new View(controller.get())); // an ad
        // Not VIP yet, so a resume leaves the added child in place.
        controller.pause().resume();
        assertEquals(1, banner.getChildCount());

        server.setVip("home_banner", true);
        UserManager.getInstance().refreshUser();
        // refreshUser is asynchronous, so the test waits until UserManager reports VIP before
        // resuming.
        AppDriver.waitFor(() -> UserManager.getInstance().isVip());
        controller.pause().resume();
        // The resume after becoming VIP removes every child of the banner.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void theMenuIconsAndShortcutsOpenTheirScreens() throws Exception {
        loginAs("home_menu", "secret1");
        Activity main = openMain();
        // The expected screen for each menu row, in row order. Rows 5 and 6 both open NewsActivity
        // and differ only in paramsType.
        Class<?>[] screens = {PracticeActivity.class, WritingDownActivity.class, InformationActivity.class,
                SignActivity.class, DocDownloadActivity.class, NewsActivity.class, NewsActivity.class, ExamServiceActivity.class};
        Intent[] opened = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            tap(row(main.findViewById(R.id.rv_menu), i).findViewById(R.id.btn_menu));
            // The simple class name is the failure message, so a failing row names its screen.
            assertNotNull(screens[i].getSimpleName(), opened[i] = started(screens[i]));
        }
        // The preschool stage is selected: type code 4 (PracticeActivity takes the code - 1).
        assertEquals(3, opened[0].getIntExtra("position", -1));
        assertEquals(4, opened[1].getIntExtra("paramsPosition", -1));
        // The two news rows pass 1002 and 1001 as paramsType.
        assertEquals(1002, opened[5].getIntExtra("paramsType", -1));
        assertEquals(1001, opened[6].getIntExtra("paramsType", -1));

        tap(main.findViewById(R.id.iv_top));
        assertNotNull(started(VipCenterActivity.class));
        tap(main.findViewById(R.id.ll_more_job));
        assertNotNull(started(JobsActivity.class));
    }

    @Test
    public void subjectPracticeIsFreeUnderThirtyAnswersAndRandomPracticeAsksForVip() throws Exception {
        loginAs("home_gate", "secret1");
        Activity main = openMain();
        // The in-order button on the first preschool card starts QuestionActivity with type 4 and
        // subject 41.
        tap(row(main.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_order));
        Intent practice = started(QuestionActivity.class);
        assertEquals(4, practice.getIntExtra("type", -1));
        assertEquals(41, practice.getIntExtra("subjectType", -1));

        // The random button asks for VIP even with no answers stored.
        tap(row(main.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_random));
        assertVipAsked("随机刷题");

        // 30 answers done: in-order practice asks for VIP too.
        loginAs("home_gate30", "secret1");
        // answers(1, 30) stores exactly 30 answers, the count at which in-order practice is gated.
        stored().edit().putString("done_question_list", answers(1, 30)).commit();
        Activity again = openMain();
        tap(row(again.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_order));
        assertVipAsked("仅可刷30题");
    }

    /**
     * Checks that the latest dialog is showing and contains the text, and that no QuestionActivity
     * was started. It then dismisses the dialog so it is not left showing.
     */
    private static void assertVipAsked(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text));
        assertNull(started(QuestionActivity.class));
        dialog.dismiss();
    }
}
