/*
 * Drives the question screen: pending answer records and their upload on leaving, favourites and
 * the wrong book as the hub and folders then show them, every question type, the answer sheet's
 * in-order rule, the result screen at the end of a bank, the resume position after leaving early,
 * feedback, image preview through the page's JavaScript bridge, a single click from a touch, and
 * the loading of a second page. Screen.practice opens a bank by title and numbers. question(a) is
 * the question view currently shown and shownId its question id, while choose, submit and next act
 * on that view.
 */
package com.melderen.ieqt.kaoshi.question;

import static com.melderen.ieqt.kaoshi.question.Screen.choose;
import static com.melderen.ieqt.kaoshi.question.Screen.next;
import static com.melderen.ieqt.kaoshi.question.Screen.practice;
import static com.melderen.ieqt.kaoshi.question.Screen.question;
import static com.melderen.ieqt.kaoshi.question.Screen.row;
import static com.melderen.ieqt.kaoshi.question.Screen.shownId;
import static com.melderen.ieqt.kaoshi.question.Screen.submit;
import static com.melderen.ieqt.kaoshi.question.Screen.tap;
import static com.melderen.ieqt.kaoshi.question.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.activity.PreviewImageActivity;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.PracticeActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionFolderActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionResultActivity;
import com.melderen.ieqt.kaoshi.util.JsImageBridge;
import com.melrivel.teacherexam.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class QuestionActivityTest extends AppTest {

    /** The done count a new user's hub loads (the 30-question gate reads it). */
    @Before
    public void newUserCount() {
        // The count is held on PracticeActivity's companion and so outlives a single test.
        // Resetting it keeps an earlier test's count from tripping the 30-question gate here.
        PracticeActivity.Companion.setAllDoneCount(0);
    }

    /**
     * Returns the pending answer records as the raw JSON string kept in shared preferences. An
     * empty string means nothing is pending.
     */
    private static String records(Activity a) {
        return a.getSharedPreferences("sp_name_constant", Context.MODE_PRIVATE).getString("done_question_list", "");
    }

    /** Opens the wrong book (0) or favourites (1) of a certificate type. */
    private static Activity folder(Activity from, int type, int paramType) throws Exception {
        // QuestionFolderActivity is started from the caller, and openNext then launches that
        // started intent.
        QuestionFolderActivity.Launcher.start(from, "幼儿", type, paramType);
        return Screen.openNext(from, QuestionFolderActivity.class);
    }

    @Test
    public void orderedPracticeRecordsAnswersAndFavouritesThatTheHubAndFoldersThenShow() throws Exception {
        loginAs("q_ordered", "secret1");
        ActivityController<PracticeActivity> c = Screen.hub(3);
        PracticeActivity hub = c.get();
        tap(row(hub, R.id.rvSubjectChild, 0));
        c.pause();
        Activity a = Screen.openNext(hub, QuestionActivity.class);
        Screen.settle(a, R.id.rv_list);

        // Question 1 (answer A): right, and favourited.
        assertEquals(1, shownId(a));
        choose(a, 0);
        submit(a);
        // After submitting, the answer panel shows both the correct answer and the chosen one, and
        // the explanation web view is visible.
        assertEquals(View.VISIBLE, question(a).findViewById(R.id.ll_answer).getVisibility());
        assertEquals("A", text(question(a), R.id.mtv_correct_answer));
        assertEquals("A", text(question(a), R.id.mtv_your_answer));
        assertEquals(View.VISIBLE, question(a).findViewById(R.id.web_answer_detail).getVisibility());
        tap(question(a).findViewById(R.id.qib_collect));
        // The favourite is confirmed asynchronously, so the test waits for the button's selected
        // state.
        AppDriver.waitFor(() -> question(a).findViewById(R.id.qib_collect).isSelected());
        // Question 2 (answer B): wrong.
        next(a);
        choose(a, 0);
        submit(a);
        assertEquals("B", text(question(a), R.id.mtv_correct_answer));
        // Each answered question leaves a JSON record keyed by its id. The regex's [^}]* keeps the
        // match inside question 2's own record, whose resultStatus is 0 for a wrong answer.
        assertTrue(records(a).contains("\"teacherCertificationId\":1,"));
        assertTrue(records(a).matches(".*\"teacherCertificationId\":2,[^}]*\"resultStatus\":0.*"));

        a.onBackPressed();
        AppDriver.waitFor(a::isFinishing);
        // Leaving the screen sends the pending records and empties them, so the hub's resumed
        // reload counts both answers.
        assertEquals("", records(a));
        c.resume();
        AppDriver.waitFor(() -> "2/34".equals(text(hub, R.id.tvOrderPracticeProgress)));
        // Both questions belong to the first subject, so the type (2/34) and the subject (2/32)
        // each advance by two.
        assertEquals("2/32", text(row(hub, R.id.rvSubjectChild, 0), R.id.tvTotalTopic));

        // The wrong book holds question 2, the favourites question 1; a row opens them (mode 5, 6).
        for (int i = 0; i < 2; i++) {
            tap(hub.findViewById(i == 0 ? R.id.ivWrongQuestion : R.id.ivCollectQuestion));
            Activity folder = Screen.openNext(hub, QuestionFolderActivity.class);
            Screen.settle(folder, R.id.rv_list);
            assertEquals("综合素质（幼儿园）", text(row(folder, R.id.rv_list, 0), R.id.tv_title));
            // The row's description has to mention its single question.
            assertTrue(text(row(folder, R.id.rv_list, 0), R.id.mtv_desc).contains("1"));
            tap(row(folder, R.id.rv_list, 0));
            Activity list = Screen.openNext(folder, QuestionActivity.class);
            assertEquals(5 + i, list.getIntent().getIntExtra("mode", -1));
            Screen.settle(list, R.id.rv_list);
            assertEquals(2 - i, shownId(list));
        }
    }

    @Test
    public void everyQuestionTypeIsAnsweredThenTheBankEndsOnTheResultScreen() throws Exception {
        loginAs("q_types", "secret1");
        Activity a = practice("高中", 0, 1, 0);
        // Single choice: submit waits for a choice.
        assertFalse(question(a).findViewById(R.id.rtv_submit).isEnabled());
        choose(a, 0);
        submit(a);
        // True/false (answer 错误), answered wrong.
        next(a);
        assertEquals("判断题", text(question(a), R.id.rtv_question_type));
        choose(a, 0);
        submit(a);
        assertEquals("错误", text(question(a), R.id.mtv_correct_answer));
        assertEquals("正确", text(question(a), R.id.mtv_your_answer));
        // Previous goes back; the answer sheet jumps to answered questions, not past the first open one.
        tap(question(a).findViewById(R.id.rtv_last_question));
        // The bank's first question has id 33, so Previous from the second question returns to it.
        assertEquals(33, shownId(a));
        next(a);
        next(a);
        tap(question(a).findViewById(R.id.rtv_answer_sheet));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView cells = sheet.findViewById(R.id.rv_sheet);
        // The screen is on the unanswered third question, and cell 3 lies beyond it, so the sheet
        // refuses with a toast.
        tap(row(cells, 3));
        assertEquals("请按顺序进行答题", ShadowToast.getTextOfLatestToast());
        tap(question(a).findViewById(R.id.rtv_answer_sheet));
        // Cell 0 is already answered: the jump closes the sheet and shows the first question
        // again.
        tap(row(cells, 0));
        assertFalse(sheet.isShowing());
        assertEquals(33, shownId(a));
        assertEquals("第1题：", text(a, R.id.tvTopicPosition));
        // Two taps on Next return to the third question, which is then answered.
        next(a);
        next(a);
        choose(a, 0);
        submit(a);
        // Multiple choice (answer A;B;C), chosen out of order.
        next(a);
        // The options are chosen in the order C, A, B, yet the recorded answer is listed as A;B;C.
        choose(a, 2, 0, 1);
        submit(a);
        assertEquals("A;B;C", text(question(a), R.id.mtv_your_answer));
        assertEquals(View.VISIBLE, question(a).findViewById(R.id.rl_add_wrong).getVisibility());
        next(a);
        choose(a, 1);
        submit(a);
        // Open question: typed, and the model answer is shown.
        next(a);
        ((EditText) question(a).findViewById(R.id.edit)).setText("教学目标三维度");
        submit(a);
        assertTrue(text(question(a), R.id.mtv_correct_answer).startsWith("知识与技能"));
        // On the bank's last question, the next button turns into the finish button.
        assertEquals("完成答题", text(question(a), R.id.rtv_next_question));

        next(a);
        // Finishing the bank opens the result screen and closes the question screen.
        Activity result = Screen.openNext(a, QuestionResultActivity.class);
        assertEquals("高中题库已全部刷完", text(result, R.id.tv_title));
        AppDriver.waitFor(a::isFinishing);
        tap(result.findViewById(R.id.rtv_restart_order));
        assertTrue(result.isFinishing());

        // The whole bank was done, so its order starts over; the two wrong answers stay in the wrong book.
        Activity again = practice("高中", 0, 1, 0);
        // With the whole bank done, ordered practice restarts at the first question, 33, rather
        // than after the last.
        assertEquals(33, shownId(again));
        Activity wrong = folder(again, 1, 0);
        Screen.settle(wrong, R.id.rv_list);
        // The wrong true/false answer and the other wrong answer both stay in type 1's wrong book.
        assertEquals(2, Screen.count(wrong, R.id.rv_list));
    }

    @Test
    public void leavingBeforeTheEndKeepsTheOrderEvenWhenTheLastPageIsLoaded() throws Exception {
        loginAs("q_early", "secret1");
        Activity a = practice("小学", 0, 3, 0);
        choose(a, 0);
        submit(a);
        next(a);
        // Going on from the bank's last question fetches a page that comes back empty. The test
        // waits for that load's dialog to close before answering.
        Dialog loading = ShadowDialog.getLatestDialog();
        AppDriver.waitFor(() -> !loading.isShowing()); // the empty page after the bank's 4 questions
        choose(a, 0);
        submit(a);
        a.onBackPressed();
        AppDriver.waitFor(a::isFinishing);
        // Reopening resumes at question 47 rather than starting over, even though the empty last
        // page had already been fetched.
        assertEquals(47, shownId(practice("小学", 0, 3, 0)));
    }

    @Test
    public void feedbackFavouriteImagePreviewAndWrongBook() throws Exception {
        String userId = loginAs("q_actions", "secret1").getId();
        // Leaves the feedback dialog with text entered and waits until the server has recorded a
        // submission.
        Activity a = practice("保教知识与能力", 3, 4, 42);
        tap(a.findViewById(R.id.top_bar_right_text));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("选项有误");
        tap(input.findViewById(R.id.tv_positive));
        AppDriver.waitFor(() -> !server.feedback().isEmpty());
        Map<String, String> sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals("选项有误", sent.get("feedback"));
        // The feedback carries the shown question's id and the logged-in user's id.
        assertEquals("49", sent.get("teacherCertificationId"));
        assertEquals(userId, sent.get("userId"));

        // Favourite on, then off again.
        tap(question(a).findViewById(R.id.qib_collect));
        AppDriver.waitFor(() -> question(a).findViewById(R.id.qib_collect).isSelected());
        tap(question(a).findViewById(R.id.qib_collect));
        AppDriver.waitFor(() -> !question(a).findViewById(R.id.qib_collect).isSelected());

        // A tap on an image of the question (the page calls the app's bridge) opens the preview.
        WebView page = question(a).findViewById(R.id.webView_question);
        ((JsImageBridge) shadowOf(page).getJavascriptInterface("imagelistner")).openImage(server.baseUrl() + "files/a.png");
        AppDriver.waitFor(() -> true);
        Screen.started(a, PreviewImageActivity.class);

        // A right answer put into the wrong book by hand.
        choose(a, 0);
        submit(a);
        // Adding by hand works for a right answer too, and a toast confirms it.
        tap(question(a).findViewById(R.id.qib_add_wrong));
        assertEquals("成功加入错题集", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        AppDriver.waitFor(a::isFinishing);

        Activity wrong = folder(a, 4, 0);
        Screen.settle(wrong, R.id.rv_list);
        assertEquals("保教知识与能力", text(row(wrong, R.id.rv_list, 0), R.id.tv_title));
        Activity favourites = folder(a, 4, 1);
        // Favourites for type 4 are empty because the favourite set earlier was turned off again.
        AppDriver.waitFor(() -> favourites.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
        assertEquals("您暂无任何收藏", text(favourites, R.id.tv_none));
    }

    @Test
    public void aFingerTapOnAQuestionButtonClicksItOnce() throws Exception {
        loginAs("q_touch", "secret1");
        Activity a = practice("高中", 0, 1, 0);
        View sheet = question(a).findViewById(R.id.rtv_answer_sheet); // a button with a pressed colour
        int[] clicks = {0};
        // Replaces the button's own listener with a counter, so only clicks delivered by the touch
        // are counted.
        sheet.setOnClickListener(v -> clicks[0]++);
        AppDriver.touch(sheet);
        // The touch must give exactly one click, neither lost nor doubled by the button's
        // pressed-colour handling.
        assertEquals(1, clicks[0]);
    }

    @Test
    public void aSubjectOfMoreThan20QuestionsLoadsItsSecondPage() throws Exception {
        loginAs("q_pages", "secret1");
        Activity a = practice("综合素质（幼儿园）", 3, 4, 41);
        for (int i = 1; i <= 20; i++) {
            // Questions of this subject run 1 to 20 in order across the first page.
            assertEquals(i, shownId(a));
            // Page 2 was asked for at question 17: the answer sheet counts 32 once it is in.
            if (i == 20) AppDriver.waitFor(() -> {
                tap(question(a).findViewById(R.id.rtv_answer_sheet));
                Dialog sheet = ShadowDialog.getLatestDialog();
                tap(sheet.findViewById(R.id.sheet_close));
                // Closes the sheet before checking, so each retry opens a fresh one. The check
                // passes once the adapter counts all 32 questions of both pages.
                return ((RecyclerView) sheet.findViewById(R.id.rv_sheet)).getAdapter().getItemCount() == 32;
            });
            choose(a, 0);
            submit(a);
            next(a);
        }
        assertEquals(21, shownId(a));
        assertEquals("多选题", text(question(a), R.id.rtv_question_type));
        // Question 21, a multiple choice, is the first from page 2, and the counter reads 20 done
        // of 32.
        assertEquals("20/32", text(a, R.id.tvTotalTopic));
    }
}
