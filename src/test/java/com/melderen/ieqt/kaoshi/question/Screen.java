package com.melderen.ieqt.kaoshi.question;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.view.MultipleTextView;
import com.melrivel.teacherexam.R;


/** Test helper for the practice screens: taps as a user does, and reads the question on show. */
final class Screen {

    private Screen() {
    }

    /** Taps the view as a user does after a pause: its own repeated-tap guard (the time kept on it) lets it through. */
    static void tap(View view) {
        view.setTag(R.id.tag_last_click_time_key, null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the app-wide repeated-tap guard (ClickUtils, 500 ms of real time). */
    static void pastTapGuard() throws InterruptedException {
        Thread.sleep(600);
    }

    /** Child i of a list, laid out as on screen. */
    static View row(RecyclerView list, int i) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static View row(Activity a, int listId, int i) {
        return row((RecyclerView) a.findViewById(listId), i);
    }

    /** The question QuestionActivity shows (its list holds only that one). */
    static View question(Activity a) {
        return row(a, R.id.rv_list, 0);
    }

    /** Taps option i (0 = A) of the question on show. */
    static void choose(Activity a, int... options) {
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
        return v instanceof MultipleTextView ? String.valueOf(((MultipleTextView) v).getContentText())
                : ((TextView) v).getText().toString();
    }

    /** Forgets the activities started so far (the record of starts is app-wide). */
    static void forgetStarts(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
    }

    /** Starts the activity the intent names, after checking it is the expected one. */
    static Activity open(Intent intent, Class<?> expected) throws Exception {
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent);
        return AppDriver.launch(intent);
    }

    /** Waits until the screen's loading tip is gone. */
    static void settle(Activity a, int listId) {
        AppDriver.waitFor(() -> ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount() > 0);
    }
}
