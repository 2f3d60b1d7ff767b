package com.melderen.ieqt.kaoshi.question;

import static com.melderen.ieqt.kaoshi.question.Screen.choose;
import static com.melderen.ieqt.kaoshi.question.Screen.next;
import static com.melderen.ieqt.kaoshi.question.Screen.question;
import static com.melderen.ieqt.kaoshi.question.Screen.row;
import static com.melderen.ieqt.kaoshi.question.Screen.submit;
import static com.melderen.ieqt.kaoshi.question.Screen.tap;
import static com.melderen.ieqt.kaoshi.question.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.PracticeActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionFolderActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionResultActivity;
import com.melderen.ieqt.kaoshi.adapter.QuestionAdapter;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class QuestionActivityTest extends AppTest {

    /** Opens a question screen as the hub does, and waits for its first question. */
    static Activity practice(String title, int mode, int type, int subjectType) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionActivity.Companion.start2(host, title, mode, type, subjectType);
        Activity a = Screen.open(AppDriver.nextStarted(host), QuestionActivity.class);
        Screen.settle(a, R.id.rv_list);
        return a;
    }

    static long shownId(Activity a) {
        return ((QuestionAdapter) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getItem(0).getId();
    }

    /** The number of cells the answer sheet shows. */
    private static int sheetSize(Activity a) {
        tap(question(a).findViewById(R.id.rtv_answer_sheet));
        Dialog sheet = ShadowDialog.getLatestDialog();
        int n = ((RecyclerView) sheet.findViewById(R.id.rv_sheet)).getAdapter().getItemCount();
        tap(sheet.findViewById(R.id.sheet_close));
        return n;
    }

    private static String records(Activity a) {
        return a.getSharedPreferences("sp_name_constant", Context.MODE_PRIVATE).getString("done_question_list", "");
    }

    @Test
    public void orderedPracticeRecordsAnswersAndFavouritesThatTheHubAndFoldersThenShow() throws Exception {
        loginAs("q_ordered", "secret1");
        ActivityController<PracticeActivity> c = PracticeActivityTest.hub(3);
        PracticeActivity hub = c.get();
        tap(row(hub, R.id.rvSubjectChild, 0));
        c.pause();
        Activity a = Screen.open(AppDriver.nextStarted(hub), QuestionActivity.class);

        // Question 1 (answer A): right, and favourited.
        assertEquals(1, shownId(a));
        choose(a, 0);
        submit(a);
        View q = question(a);
        assertEquals(View.VISIBLE, q.findViewById(R.id.ll_answer).getVisibility());
        assertEquals("A", text(q, R.id.mtv_correct_answer));
        assertEquals("A", text(q, R.id.mtv_your_answer));
        assertEquals(View.VISIBLE, q.findViewById(R.id.web_answer_detail).getVisibility());
        tap(q.findViewById(R.id.qib_collect));
        AppDriver.waitFor(() -> question(a).findViewById(R.id.qib_collect).isSelected());
        // Question 2 (answer B): wrong.
        next(a);
        assertEquals(2, shownId(a));
        choose(a, 0);
        submit(a);
        assertEquals("B", text(question(a), R.id.mtv_correct_answer));
        assertEquals(View.GONE, question(a).findViewById(R.id.rl_add_wrong).getVisibility());
        assertTrue(records(a).contains("\"teacherCertificationId\":1,"));
        assertTrue(records(a).matches(".*\"teacherCertificationId\":2,[^}]*\"resultStatus\":0.*"));

        a.onBackPressed();
        AppDriver.waitFor(a::isFinishing);
        assertEquals("", records(a));
        c.resume();
        AppDriver.waitFor(() -> "2/34".equals(text(hub, R.id.tvOrderPracticeProgress)));
        assertEquals("2/32", text(row(hub, R.id.rvSubjectChild, 0), R.id.tvTotalTopic));

        // The wrong book holds question 2, the favourites question 1.
        int[] buttons = {R.id.ivWrongQuestion, R.id.ivCollectQuestion};
        long[] expected = {2, 1};
        for (int i = 0; i < 2; i++) {
            tap(hub.findViewById(buttons[i]));
            Activity folder = Screen.open(AppDriver.nextStarted(hub), QuestionFolderActivity.class);
            Screen.settle(folder, R.id.rv_list);
            View subject = row(folder, R.id.rv_list, 0);
            assertEquals("综合素质（幼儿园）", text(subject, R.id.tv_title));
            assertTrue(text(subject, R.id.mtv_desc).contains("1"));
            tap(subject);
            Activity list = Screen.open(AppDriver.nextStarted(folder), QuestionActivity.class);
            assertEquals(5 + i, list.getIntent().getIntExtra("mode", -1));
            Screen.settle(list, R.id.rv_list);
            assertEquals(expected[i], shownId(list));
        }
    }

    @Test
    public void everyQuestionTypeIsAnsweredThenTheBankEndsOnTheResultScreen() throws Exception {
        loginAs("q_types", "secret1");
        PracticeActivity.Companion.setAllDoneCount(0);
        Activity a = practice("高中", 0, 1, 0);

        // Single choice: submit waits for a choice.
        assertFalse(question(a).findViewById(R.id.rtv_submit).isEnabled());
        choose(a, 0);
        submit(a);
        assertEquals("A", text(question(a), R.id.mtv_your_answer));
        // True/false (answer 错误), answered wrong.
        next(a);
        assertEquals("判断题", text(question(a), R.id.rtv_question_type));
        choose(a, 0);
        submit(a);
        assertEquals("错误", text(question(a), R.id.mtv_correct_answer));
        assertEquals("正确", text(question(a), R.id.mtv_your_answer));
        // Previous goes back to the answered question.
        tap(question(a).findViewById(R.id.rtv_last_question));
        assertEquals(33, shownId(a));
        next(a);
        next(a);
        choose(a, 0);
        submit(a);
        // Multiple choice (answer A;B;C), chosen out of order.
        next(a);
        assertEquals("多选题", text(question(a), R.id.rtv_question_type));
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
        assertEquals("完成答题", text(question(a), R.id.rtv_next_question));

        next(a);
        Activity result = Screen.open(AppDriver.nextStarted(a), QuestionResultActivity.class);
        assertEquals("高中题库已全部刷完", text(result, R.id.tv_title));
        assertEquals(View.VISIBLE, result.findViewById(R.id.cl_order).getVisibility());
        AppDriver.waitFor(a::isFinishing);

        // The whole bank was done, so its order starts over; the two wrong answers stay in the wrong book.
        Activity again = practice("高中", 0, 1, 0);
        assertEquals(33, shownId(again));
        QuestionFolderActivity.Launcher.start(again, "高中", 1, 0);
        Activity folder = Screen.open(AppDriver.nextStarted(again), QuestionFolderActivity.class);
        Screen.settle(folder, R.id.rv_list);
        assertEquals(2, ((RecyclerView) folder.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void answerSheetJumpsBackButNotAheadOfTheFirstUnansweredQuestion() throws Exception {
        loginAs("q_sheet", "secret1");
        PracticeActivity.Companion.setAllDoneCount(0);
        Activity a = practice("综合素质（幼儿园）", 3, 4, 41);
        choose(a, 0);
        submit(a);
        next(a);
        tap(question(a).findViewById(R.id.rtv_answer_sheet));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView cells = sheet.findViewById(R.id.rv_sheet);
        assertEquals(20, cells.getAdapter().getItemCount());
        tap(row(cells, 2));
        assertEquals("请按顺序进行答题", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shownId(a));

        tap(question(a).findViewById(R.id.rtv_answer_sheet));
        tap(row(cells, 0));
        assertFalse(sheet.isShowing());
        assertEquals(1, shownId(a));
        assertEquals("第1题：", text(a, R.id.tvTopicPosition));
    }

    @Test
    public void feedbackFavouriteAndWrongBookReachTheServer() throws Exception {
        String userId = loginAs("q_actions", "secret1").getId();
        PracticeActivity.Companion.setAllDoneCount(0);
        Activity a = practice("保教知识与能力", 3, 4, 42);

        tap(a.findViewById(R.id.top_bar_right_text));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("选项有误");
        tap(input.findViewById(R.id.tv_positive));
        AppDriver.waitFor(() -> !server.feedback().isEmpty());
        Map<String, String> sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals("选项有误", sent.get("feedback"));
        assertEquals("49", sent.get("teacherCertificationId"));
        assertEquals(userId, sent.get("userId"));

        // Favourite on, then off again.
        tap(question(a).findViewById(R.id.qib_collect));
        AppDriver.waitFor(() -> question(a).findViewById(R.id.qib_collect).isSelected());
        tap(question(a).findViewById(R.id.qib_collect));
        AppDriver.waitFor(() -> !question(a).findViewById(R.id.qib_collect).isSelected());

        // A right answer put into the wrong book by hand.
        choose(a, 0);
        submit(a);
        tap(question(a).findViewById(R.id.qib_add_wrong));
        assertEquals("成功加入错题集", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        AppDriver.waitFor(a::isFinishing);

        QuestionFolderActivity.Launcher.start(a, "幼儿", 4, 0);
        Activity wrong = Screen.open(AppDriver.nextStarted(a), QuestionFolderActivity.class);
        Screen.settle(wrong, R.id.rv_list);
        assertEquals("保教知识与能力", text(row(wrong, R.id.rv_list, 0), R.id.tv_title));
        QuestionFolderActivity.Launcher.start(a, "幼儿", 4, 1);
        Activity favourites = Screen.open(AppDriver.nextStarted(a), QuestionFolderActivity.class);
        AppDriver.waitFor(() -> favourites.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
        assertEquals("您暂无任何收藏", text(favourites, R.id.tv_none));
    }

    @Test
    public void aSubjectOfMoreThan20QuestionsLoadsItsSecondPage() throws Exception {
        loginAs("q_pages", "secret1");
        PracticeActivity.Companion.setAllDoneCount(0);
        Activity a = practice("综合素质（幼儿园）", 3, 4, 41);
        for (int i = 1; i <= 20; i++) {
            assertEquals(i, shownId(a));
            if (i == 20) AppDriver.waitFor(() -> sheetSize(a) == 32);
            choose(a, 0);
            submit(a);
            next(a);
        }
        assertEquals(21, shownId(a));
        assertEquals("多选题", text(question(a), R.id.rtv_question_type));
        assertEquals("20/32", text(a, R.id.tvTotalTopic));
    }
}
