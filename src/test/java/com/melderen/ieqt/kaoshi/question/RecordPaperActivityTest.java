/*
 * Robolectric tests of RecordPaperActivity. Each test logs in as its own user through AppTest and
 * records paper downloads by posting to the same endpoint the paper screen uses. It then opens the
 * record screen and drives it with the Screen helpers. The first test checks that the list pages
 * and that tapping a row starts ExamActivity with that paper. The second checks edit mode,
 * selection and deletion, and that deletions are still gone in a newly built activity. Every list
 * check waits on the adapter count, because the list loads asynchronously.
 */
package com.melderen.ieqt.kaoshi.question;

import static com.melderen.ieqt.kaoshi.question.Screen.row;
import static com.melderen.ieqt.kaoshi.question.Screen.tap;
import static com.melderen.ieqt.kaoshi.question.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.RecordPaperActivity;
import com.melderen.ieqt.kaoshi.activity.means.ExamActivity;
import com.melderen.ieqt.kaoshi.entity.HttpResult;
import com.melderen.ieqt.kaoshi.entity.WritingModel;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rxhttp.wrapper.param.RxHttp;

public class RecordPaperActivityTest extends AppTest {

    /** Papers 1..n downloaded in that order, as the paper screen records them. */
    private static void downloaded(String userId, int n) {
        // Each post blocks until it is answered, so ids are recorded in rising order and paper n
        // is the last download. The record list shows that paper first, and both tests rely on
        // this.
        for (int id = 1; id <= n; id++) {
            RxHttp.postForm("api/teacherCertification/addUserDownloadData").add("userId", userId)
                    .add("teacherCertificationPaperId", id).asClass(HttpResult.class).blockingFirst();
        }
    }

    @Test
    public void theRecordListsDownloadsPageByPageAndOpensAPaper() throws Exception {
        // 22 downloads are more than one page. The first load shows 20 rows, which leaves 2 for
        // the next page.
        downloaded(loginAs("rec_list", "secret1").getId(), 22);
        Activity a = Robolectric.buildActivity(RecordPaperActivity.class).setup().get();
        AppDriver.waitFor(() -> Screen.count(a, R.id.rv_list) > 0);
        assertEquals(21, Screen.count(a, R.id.rv_list)); // 20 rows and the load-more footer

        RecyclerView list = a.findViewById(R.id.rv_list);
        // Laying out the footer at position 20 through row makes the list fetch the next page. The
        // count then becomes 22 rows plus the footer, which is 23.
        list.scrollToPosition(20);
        row(list, 20);
        AppDriver.waitFor(() -> Screen.count(a, R.id.rv_list) == 23);
        // The list scrolls back to the top so that row 0 is laid out for the tap. Because the list
        // is newest first, that row is paper 22.
        list.scrollToPosition(0);

        tap(row(list, 0));
        Intent exam = Screen.started(a, ExamActivity.class);
        // The paper reaches ExamActivity as a serialized WritingModel in the params_model extra.
        assertEquals(22, ((WritingModel) exam.getSerializableExtra("params_model")).getId());
    }

    @Test
    public void editModeSelectsAndDeletesRecords() throws Exception {
        downloaded(loginAs("rec_edit", "secret1").getId(), 3);
        Activity a = Robolectric.buildActivity(RecordPaperActivity.class).setup().get();
        AppDriver.waitFor(() -> Screen.count(a, R.id.rv_list) > 0);
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The top bar's right text switches on edit mode, which shows the bottom bar with its
        // select-all and delete buttons.
        tap(a.findViewById(R.id.top_bar_right_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_bottom).getVisibility());
        // With nothing selected, delete only shows a toast and removes nothing.
        tap(a.findViewById(R.id.btn_del));
        assertEquals("请先选择需要删除的记录", ShadowToast.getTextOfLatestToast());

        // The newest download is listed first; delete it alone.
        String newest = text(row(list, 0), R.id.tv_title);
        tap(row(list, 0));
        // In edit mode a row tap selects the row instead of opening the paper, and the check
        // icon's selected state shows this.
        assertTrue(row(list, 0).findViewById(R.id.icon_check).isSelected());
        tap(a.findViewById(R.id.btn_del));
        // After the reload, two rows remain plus the footer, and the first title is no longer the
        // deleted one.
        AppDriver.waitFor(() -> Screen.count(a, R.id.rv_list) == 2 + 1 && !newest.equals(text(row(list, 0), R.id.tv_title)));

        // Select all and delete: the list is empty and edit mode ends (the app taps the edit button,
        // whose own tap guard a user's pace has let lapse).
        a.findViewById(R.id.top_bar_right_text).setTag(R.id.tag_last_click_time_key, null);
        // Select-all marks both remaining rows, so this delete empties the list.
        tap(a.findViewById(R.id.btn_all));
        tap(a.findViewById(R.id.btn_del));
        // Emptying the list ends edit mode, so the bottom bar goes GONE and the list holds a
        // single tip row.
        AppDriver.waitFor(() -> a.findViewById(R.id.cl_bottom).getVisibility() == View.GONE);
        assertEquals("暂无记录", text(row(list, 0), R.id.tv_tip));

        // A new activity loads the list from the server again, so its tip shows that the deletions
        // were stored there and not only removed from the adapter.
        Activity reopened = Robolectric.buildActivity(RecordPaperActivity.class).setup().get();
        AppDriver.waitFor(() -> Screen.count(reopened, R.id.rv_list) > 0);
        assertEquals("暂无记录", text(row((RecyclerView) reopened.findViewById(R.id.rv_list), 0), R.id.tv_tip));
    }
}
