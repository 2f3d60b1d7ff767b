/*
 * Drives the main screen the way a user does. openMain starts it as the login would and waits
 * until its three home lists have data. row, tapRow and choose find entries by their visible text,
 * which texts builds by walking the view tree. next and started read the application's single
 * queue of started activities, so each intent can be read only once.
 */
package com.melderen.ieqt.kaoshi.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.activity.MainActivity;
import com.melrivel.teacherexam.R;

import org.robolectric.RuntimeEnvironment;


/** Test helper for the main screen: opens it as the login does, taps as a user does, reads lists. */
final class Home {

    private Home() {
    }

    /** MainActivity.start for the logged-in user, then the main screen once its home lists are filled. */
    static Activity openMain() throws Exception {
        // Started from the application context, so the intent lands in the application's queue
        // that next reads.
        MainActivity.start(RuntimeEnvironment.getApplication());
        Activity main = AppDriver.launch(next());
        // The screen counts as open only when all three lists hold data from the server.
        AppDriver.waitFor(() -> count(main, R.id.rv_job) > 0 && count(main, R.id.rv_list) > 0
                && count(main, R.id.recycler_file) > 0);
        return main;
    }

    static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // A list with no adapter yet counts as empty; any adapter that is set must be a
        // BaseQuickAdapter.
        return adapter == null ? 0 : ((BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    /** The row at this position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates views only for shown rows, so the list is scrolled and laid out
        // first; the result can still be null if the row is not shown.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Opens the filter's drop-down list and taps the entry with this text. */
    static void choose(Activity a, int filterId, String entry) throws InterruptedException {
        AppDriver.tap(a.findViewById(filterId));
        // The latest popup is the one the filter tap has just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(popup.getContentView().findViewById(R.id.recyclerView), entry);
    }

    /** Taps the first row of the list that shows exactly this text. */
    static void tapRow(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The '|' delimiters make this an exact match: "Math" matches "|Math|" but not
            // "|Maths|".
            if (row != null && texts(row).contains("|" + text + "|")) {
                AppDriver.tap(row);
                return;
            }
        }
        // The failure message lists every visible text of the list, to show what was there.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** All visible texts in a view tree, each followed by '|', with a leading '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder("|");
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so only what a user
        // could see is collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are included.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The next activity any screen or the app started (one queue for all), or null. */
    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity of this class, skipping others started before it; null if none. */
    static Intent started(Class<?> cls) {
        Intent i;
        while ((i = next()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }
}
