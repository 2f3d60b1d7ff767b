/*
 * Tests of the question bank. A quick-practice run in SubjectTestActivity goes to the
 * SubmitActivity answer sheet and on to the TestResultActivity report, and the wrong and collected
 * lists are opened from the settings page. Screens pass state through the intents they start and
 * through SubjectDataManager's database, which the tests read directly to check error and collect
 * marks. The run is driven through its controller: it is paused and stopped while the sheet is in
 * front and restarted once the sheet finishes. Two more tests cover a failed database copy and a
 * report with no questions.
 */
package com.melrivel.teacherexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melderen.ieqt.kaoshi.App;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melrivel.teacherexam.activty.SubjectTestActivity;
import com.melrivel.teacherexam.activty.SubmitActivity;
import com.melrivel.teacherexam.activty.TestResultActivity;
import com.melrivel.teacherexam.entity.SubjectDataManager;
import com.melrivel.teacherexam.entity.SubjectModel;
import com.melrivel.teacherexam.fragment.HomeFrament;
import com.melrivel.teacherexam.fragment.SettingFragment;
import com.melrivel.teacherexam.view.CircleProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionBankTest extends OldAppTest {

    @SuppressWarnings("unchecked")
    private static List<SubjectModel> questions(Activity test) {
        // getData gives the adapter's backing list, so answer state is read exactly as the adapter
        // holds it.
        return ((BaseQuickAdapter<SubjectModel, ?>) ((RecyclerView) test.findViewById(R.id.list)).getAdapter()).getData();
    }

    /** Taps the option of the question at the position: the right one, or another. */
    private static void answer(Activity test, int position, boolean right) {
        RecyclerView list = test.findViewById(R.id.list);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        String answer = questions(test).get(position).getAnswer();
        // The right option is the answer's first letter as an index, so "C" gives 2. A wrong
        // option is B when the answer is A, and A otherwise. Only the first letter counts, so an
        // answer such as "AC" picks option A.
        int index = right ? answer.charAt(0) - 'A' : (answer.equals("A") ? 1 : 0);
        ViewGroup options = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.options);
        options.getChildAt(index).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRunAnswersMarksFavouritesJumpsBySheetAndReachesTheReport() throws Exception {
        FragmentActivity main = openMainTab(0);
        page(main, HomeFrament.class).findViewById(R.id.menu1).performClick();
        ActivityController<SubjectTestActivity> run =
                Robolectric.buildActivity(SubjectTestActivity.class, startedFrom(main, SubjectTestActivity.class)).setup();
        Activity test = run.get();
        // A quick-practice run loads 15 questions.
        AppDriver.waitFor(() -> questions(test).size() == 15);
        assertEquals("快速练习", title(test));
        SubjectModel first = questions(test).get(0);

        // a wrong answer shows the right one and is marked in the database; the star collects
        answer(test, 0, false);
        RecyclerView list = test.findViewById(R.id.list);
        // The analysis view shows once the wrong answer has been handled, and the error mark is
        // then in the database too.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.analyse).getVisibility() == View.VISIBLE);
        List<SubjectModel> errors = SubjectDataManager.getInstance().getErrorSubjects();
        assertEquals(1, errors.size());
        assertEquals(first.getRemote_id(), errors.get(0).getRemote_id());
        // topbar_right_btn1 is the star. Selecting it collects the question on show.
        test.findViewById(R.id.topbar_right_btn1).performClick();
        assertTrue(test.findViewById(R.id.topbar_right_btn1).isSelected());
        assertEquals(first.getRemote_id(), ((SubjectModel) SubjectDataManager.getInstance().getCollectSubjects().get(0)).getRemote_id());

        // the answer sheet, covering the stopped test, jumps to question 4, which is answered right
        test.findViewById(R.id.topbar_right_btn).performClick();
        // The run is stopped by hand before the sheet launches, in the order a device uses when a
        // new activity covers an old one.
        run.pause().stop();
        Activity sheet = AppDriver.launch(startedFrom(test, SubmitActivity.class));
        // Position 3 is the fourth question. Clicking it finishes the sheet, and the run then
        // scrolls to that question.
        clickItem(sheet.findViewById(R.id.list), 3);
        assertTrue(sheet.isFinishing());
        run.restart().resume();
        // A left edge of 0 means the list has finished scrolling and shows the question fully.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null
                && list.findViewHolderForAdapterPosition(3).itemView.getLeft() == 0);
        answer(test, 3, true);

        // handing in shows the report; retry clears the answers, continue loads new questions
        test.findViewById(R.id.topbar_right_btn).performClick();
        run.pause().stop();
        Activity sheet2 = AppDriver.launch(startedFrom(test, SubmitActivity.class));
        // Submit hands the answers in from the sheet, which starts the report with the run's
        // results.
        sheet2.findViewById(R.id.submit).performClick();
        Intent report = startedFrom(sheet2, TestResultActivity.class);
        Activity result = AppDriver.launch(report);
        // Question 1 was answered wrong and question 4 right, so one of the 15 questions is right.
        assertEquals("1", text(result, R.id.rightCount));
        assertEquals("15", text(result, R.id.totalCount));
        result.findViewById(R.id.retryBtn).performClick();
        // Retry clears the run's answers, and the checks read them after the run has resumed.
        run.restart().resume();
        assertNull(questions(test).get(0).getUserAnswer());
        assertNull(questions(test).get(3).getUserAnswer());

        // The same report intent is launched again, because the first report was used for retry.
        // Continue makes the run load a new set of questions.
        AppDriver.launch(report).findViewById(R.id.continueBtn).performClick();
        // Object identity, not remote id, tells the new first question apart from the old one.
        AppDriver.waitFor(() -> questions(test).size() == 15 && questions(test).get(0) != first);
    }

    @Test
    public void settingsRowsListTheWrongAndCollectedQuestions() throws Exception {
        FragmentActivity main = openMainTab(2);
        View settings = page(main, SettingFragment.class);
        // nothing marked yet: a tip instead of an empty list
        settings.findViewById(R.id.menu2).performClick();
        // With nothing marked, the row shows a dialog and starts no activity.
        assertTrue(AppDriver.waitForDialog().isShowing());
        assertNull(AppDriver.nextStarted(main));

        // The marks go straight into the database by remote id, so each list holds exactly one
        // question.
        SubjectDataManager.getInstance().updateErrorState("1003", 1);
        SubjectDataManager.getInstance().updateCollectState("1005", 1);
        settings.findViewById(R.id.menu2).performClick();
        // The same SubjectTestActivity shows the wrong list, titled by the mode it was opened
        // with.
        Activity wrong = AppDriver.launch(startedFrom(main, SubjectTestActivity.class));
        assertEquals("我的错题", title(wrong));
        assertEquals(1, questions(wrong).size());
        assertEquals("1003", questions(wrong).get(0).getRemote_id());

        settings.findViewById(R.id.menu3).performClick();
        Activity collected = AppDriver.launch(startedFrom(main, SubjectTestActivity.class));
        assertEquals("题目收藏", title(collected));
        assertEquals("1005", questions(collected).get(0).getRemote_id());
        // The star turns selected only after the question's collect state is read, hence the wait.
        AppDriver.waitFor(() -> collected.findViewById(R.id.topbar_right_btn1).isSelected());
    }

    @Test
    public void aFailedCopyOfTheQuestionDatabaseIsReportedOnce() throws Exception {
        // subject.db's parent is the databases directory. It is emptied, deleted and replaced by a
        // plain file, so no directory can be made there for the copy.
        File dir = App.getContext().getDatabasePath("subject.db").getParentFile();
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dir.delete();
        assertTrue(dir.createNewFile()); // no directory can be made for the copy
        try {
            // copyDb must throw IllegalStateException and leave no subject.db behind.
            SubjectDataManager.getInstance().copyDb(App.getContext());
            fail("no error");
        } catch (IllegalStateException expected) {
            assertFalse(new File(dir, "subject.db").exists());
        }
    }

    @Test
    public void anEmptyReportShowsNoneRightInsteadOfDividingByZero() throws Exception {
        // An empty list in the data extra gives a total of 0 and a progress of 0.
        Intent intent = new Intent(App.getContext(), TestResultActivity.class).putExtra("data", new ArrayList<SubjectModel>());
        Activity result = AppDriver.launch(intent);
        assertEquals("0", text(result, R.id.totalCount));
        assertEquals(0f, ((CircleProgress) result.findViewById(R.id.circleprogress)).getProgress(), 0f);
    }
}
