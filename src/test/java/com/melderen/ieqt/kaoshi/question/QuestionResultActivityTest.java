/*
 * Takes a VIP through a random test from start to finish: the question counter and timer, twenty
 * questions answered with option A, the result screen's score, one question reopened for review
 * with a favourite that comes back through the activity result, and a new test. The result and
 * review screens receive their questions as a JSON array in the data extra, which list() parses so
 * the test can compute the expected score and read collectStatus.
 */
package com.melderen.ieqt.kaoshi.question;

import static com.melderen.ieqt.kaoshi.question.Screen.question;
import static com.melderen.ieqt.kaoshi.question.Screen.row;
import static com.melderen.ieqt.kaoshi.question.Screen.tap;
import static com.melderen.ieqt.kaoshi.question.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.PracticeActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionResultActivity;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class QuestionResultActivityTest extends AppTest {

    /**
     * Parses the intent's data extra as a JSON array of question objects.
     */
    private static JsonArray list(Intent intent) {
        return JsonParser.parseString(intent.getStringExtra("data")).getAsJsonArray();
    }

    @Test
    public void aVipTakesTheRandomTestThenSeesTheResultAndReviewsIt() throws Exception {
        loginAs("r_vip", "secret1");
        Screen.vip(server, "r_vip");
        PracticeActivity hub = Screen.hub(3).get();
        tap(hub.findViewById(R.id.ivRandomTest));
        Activity test = Screen.openNext(hub, QuestionActivity.class);
        Screen.settle(test, R.id.rv_list);
        assertEquals("1/20", text(test, R.id.mtv_index));
        // The timer counts down, starting under an hour.
        assertTrue(text(test, R.id.mtv_time).startsWith("59:"));

        // Option A every time; open questions are submitted as they are.
        for (int i = 0; i < 20; i++) {
            // Only choice questions show rv_item. Open questions are submitted with nothing
            // entered.
            if (question(test).findViewById(R.id.rv_item).getVisibility() == View.VISIBLE) Screen.choose(test, 0);
            Screen.submit(test);
            Screen.next(test);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Two idle minutes on the main looper move the timer from 59: to 57:, so it kept running
        // after the last answer.
        assertTrue(text(test, R.id.mtv_time).startsWith("57:"));
        Intent shown = Screen.started(test, QuestionResultActivity.class);
        Activity result = AppDriver.launch(shown);
        AppDriver.waitFor(test::isFinishing);

        // Mirrors the score: types 1, 2 and 4 count toward the total, and an A answer counts as
        // right except for types 2 and 7. For example, 9 right of 12 counted gives 9 × 100 / 12 =
        // "75%". Integer division truncates, so 7 of 12 gives 58%.
        int right = 0, counted = 0;
        for (JsonElement e : list(shown)) {
            JsonObject q = e.getAsJsonObject();
            int type = q.get("quesType").getAsInt();
            if (type == 1 || type == 2 || type == 4) counted++;
            if (type != 2 && type != 7 && "A".equals(q.get("answer").getAsString())) right++;
        }
        assertEquals("随机测试完成", text(result, R.id.tv_title));
        assertEquals(right * 100 / counted + "%", text(result, R.id.tv_percent_correct));
        assertTrue(text(result, R.id.tv_time).matches("\\d\\d:\\d\\d"));

        // Cell 4 reopens the test at question 4 for review; a favourite set there comes back.
        Screen.forgetStarts(result);
        // Cell 3 of the result sheet reopens the test for result at its fourth question, with the
        // answer panel already shown.
        tap(row(result, R.id.rv_list, 3).findViewById(R.id.tv_sheet));
        ShadowActivity.IntentForResult review = shadowOf(result).getNextStartedActivityForResult();
        Activity reviewing = AppDriver.launch(review.intent);
        assertEquals("4/20", text(reviewing, R.id.mtv_index));
        assertEquals(View.VISIBLE, question(reviewing).findViewById(R.id.ll_answer).getVisibility());
        tap(question(reviewing).findViewById(R.id.qib_collect));
        AppDriver.waitFor(() -> question(reviewing).findViewById(R.id.qib_collect).isSelected());
        reviewing.onBackPressed();
        AppDriver.waitFor(reviewing::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reviewing).getResultCode());
        // Robolectric does not return the reviewing screen's result on its own. It is handed to
        // the result screen here so that screen can update its list before the cell is tapped
        // again.
        shadowOf(result).receiveResult(review.intent, Activity.RESULT_OK, shadowOf(reviewing).getResultIntent());
        Screen.forgetStarts(result);
        tap(row(result, R.id.rv_list, 3).findViewById(R.id.tv_sheet));
        Intent again = shadowOf(result).getNextStartedActivityForResult().intent;
        // The favourite set during review shows up as collectStatus 1 on the fourth question of
        // the relaunched list.
        assertEquals(1, list(again).get(3).getAsJsonObject().get("collectStatus").getAsInt());

        // "Again" starts a new random test.
        Screen.forgetStarts(result);
        tap(result.findViewById(R.id.rtv_again));
        assertTrue(result.isFinishing());
        // Again closes the result screen and starts a new test in mode 2, the random-test mode.
        assertEquals(2, Screen.started(result, QuestionActivity.class).getIntExtra("mode", -1));
    }
}
