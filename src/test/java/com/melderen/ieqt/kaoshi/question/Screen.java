/*
 * Helpers the question-package tests share to open the practice, question and record screens the
 * way the app does, and to act on them as a user would. Every tap ends by running the main looper.
 * Every opening waits through AppDriver.waitFor until the screen's list adapter has items, so
 * callers can read rows right after a call returns. Rows come from row, which forces a measure and
 * layout of a 1080 by 2400 window when one is pending, because a RecyclerView only creates child
 * views on layout. Taps first clear FastClickGuard's static time and the view's own tag, so quick
 * repeated taps within one test are not dropped.
 */
package com.melderen.ieqt.kaoshi.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.activity.PracticeActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionActivity;
import com.melderen.ieqt.kaoshi.adapter.QuestionAdapter;
import com.melderen.ieqt.kaoshi.entity.HttpResult;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard;
import com.melderen.ieqt.kaoshi.view.MultipleTextView;
import com.melrivel.teacherexam.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rxhttp.wrapper.param.RxHttp;
import standin.StandInServer;

/** Test helper for the practice screens: opens them as the app does, taps as a user does. */
final class Screen {

    private Screen() {
    }

    /** The practice hub as the home tab opens it (position 3 is 幼儿), once it has loaded. */
    static ActivityController<PracticeActivity> hub(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("position", position);
        ActivityController<PracticeActivity> c = Robolectric.buildActivity(PracticeActivity.class, intent).setup();
        settle(c.get(), R.id.rvSubjectChild);
        return c;
    }

    /** A question screen started by its companion, once its first question is shown. */
    static Activity practice(String title, int mode, int type, int subjectType) throws Exception {
        // A bare Activity hosts the companion's start call, so the started intent can be read back
        // from its shadow and then launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionActivity.Companion.start(host, title, mode, type, subjectType);
        Activity a = openNext(host, QuestionActivity.class);
        settle(a, R.id.rv_list);
        return a;
    }

    /** The server makes the user VIP (a test-only call) and the app fetches the user again. */
    static void vip(StandInServer server, String username) {
        // The wait is needed because refreshUser fetches in the background; isVip turns true only
        // after the new user data arrives.
        server.setVip(username, true);
        UserManager.getInstance().refreshUser();
        AppDriver.waitFor(() -> UserManager.getInstance().isVip());
    }

    /** Records answers on the server as the app uploads them. */
    static void uploadDone(String userId, int from, int to) {
        StringBuilder json = new StringBuilder();
        // Every id adds a leading comma, and substring(1) drops the first one, so from=3, to=4
        // gives
        // [{"teacherCertificationId":3,"resultStatus":1},{"teacherCertificationId":4,"resultStatus":1}].
        // from must not exceed to: otherwise the builder stays empty and substring(1) throws
        // StringIndexOutOfBoundsException.
        for (int id = from; id <= to; id++) json.append(",{\"teacherCertificationId\":").append(id).append(",\"resultStatus\":1}");
        RxHttp.postForm("api/teacherCertification/addTeacherCertificationDone").add("userId", userId)
                .add("doneQuestionsGraduateList", "[" + json.substring(1) + "]").asClass(HttpResult.class).blockingFirst();
    }

    /** Taps the view as a user does after a pause: the tap times the app-wide guard and its own guard keep are cleared. */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        view.setTag(R.id.tag_last_click_time_key, null);
        view.performClick();
        // Running the main looper lets the work the click posted, such as starting an activity or
        // updating an adapter, finish before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Child i of a list, laid out as on screen. */
    static View row(RecyclerView list, int i) {
        View root = list.getRootView();
        // Layout is forced only when one is pending, so repeated calls do not lay out a settled
        // screen again. A position outside the laid-out range gives null from findViewByPosition.
        if (root.isLayoutRequested() || list.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
        }
        return list.getLayoutManager().findViewByPosition(i);
    }

    static View row(Activity a, int listId, int i) {
        return row((RecyclerView) a.findViewById(listId), i);
    }

    static int count(Activity a, int listId) {
        // This counts adapter items, not laid-out children, so footers and tip rows are included,
        // as the 21 and 23 in the record tests show.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The question QuestionActivity shows (its list holds only that one), and its id. */
    static View question(Activity a) {
        return row(a, R.id.rv_list, 0);
    }

    static long shownId(Activity a) {
        // The cast requires the list's adapter to be a QuestionAdapter. getItem(0) is the question
        // on show because the list holds only that one.
        return ((QuestionAdapter) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getItem(0).getId();
    }

    /** Taps options (0 = A) of the question on show. */
    static void choose(Activity a, int... options) {
        // The options sit in the question view's own rv_item list, so row lays them out and finds
        // them the same way, and each tap clears the guards again.
        for (int i : options) tap(row((RecyclerView) question(a).findViewById(R.id.rv_item), i));
    }

    static void submit(Activity a) {
        tap(question(a).findViewById(R.id.rtv_submit));
    }

    static void next(Activity a) {
        tap(question(a).findViewById(R.id.rtv_next_question));
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        View v = parent.findViewById(id);
        // MultipleTextView gives its text through getContentText, not TextView.getText. Any other
        // view found must be a TextView, or the cast fails.
        return String.valueOf(v instanceof MultipleTextView ? ((MultipleTextView) v).getContentText() : ((TextView) v).getText());
    }

    /** Forgets the activities started so far (the record of starts is app-wide). */
    static void forgetStarts(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
    }

    /** The next started activity, which must be of the class given. */
    static Intent started(Activity a, Class<?> cls) {
        Intent i = AppDriver.nextStarted(a);
        // A missing intent fails the assertion, with null as the actual class name, instead of
        // throwing NullPointerException.
        assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** Starts the activity the given one started next, which must be of the class given. */
    static Activity openNext(Activity a, Class<?> cls) throws Exception {
        return AppDriver.launch(started(a, cls));
    }

    /** Waits until the screen's list has loaded. */
    static void settle(Activity a, int listId) {
        AppDriver.waitFor(() -> count(a, listId) > 0);
    }
}
