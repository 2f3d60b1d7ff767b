/*
 * Shared helpers for the login tests, which import them statically. tap resets the app's click
 * guard and advances the clock before clicking. It then idles the main looper, so work posted by
 * the click runs before the next check. The read helpers walk view trees for texts, take intents
 * started by an activity, and find rows of a laid-out RecyclerView. mine waits until
 * MainActivity's fragment manager holds a MineFragment that has a view.
 */
package com.melderen.ieqt.kaoshi.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.MineFragment;
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard;
import com.melrivel.teacherexam.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.Supplier;

/** Test helper for the login and VIP screens: taps and types as a user does, reads tips and texts. */
final class Ui {

    /** Taps as a user does after a pause: past the app-wide tap guard (on the real clock), a second later. */
    static void tap(View view) {
        // Setting lastClickTime to zero lets a tap through even when it comes right after the
        // previous one.
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Idling runs work posted by the click, such as starting an activity or showing a dialog,
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * setText replaces the whole text, so retyping a field, as the account tests do, keeps nothing
     * of the earlier input.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String title(Activity a) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(((QMUITopBarLayout) a.findViewById(R.id.topBar)).getTitleView().getText());
    }

    /** The texts shown in a view tree, each followed by '|'. */
    static String texts(View v) {
        // Only shown TextViews add their text, visited depth-first in child order. For example, a
        // group with shown texts "A" then "B" gives "A|B|".
        StringBuilder sb = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The view in the tree that shows exactly this text, or null. */
    static View withText(View v, String text) {
        // contentEquals compares the CharSequence text exactly. The depth-first search stops at
        // the first match, so an earlier sibling's subtree wins over later ones.
        View found = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = withText(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    /** Waits for a showing dialog (a tip or a prompt) that shows the given text. */
    static void waitForTip(String text) {
        AppDriver.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the newest dialog is examined, and it must still be showing, so a dismissed tip
            // with the same text does not count.
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
        });
    }

    /** The activity last started by the given one (for a result or not), or null. */
    static Intent started(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity also removes the intent it returns, so repeated calls give
        // successively older intents and then null.
        return shadowOf(a).getNextStartedActivity();
    }

    static String name(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Starts the activity the intent names, which must be the expected one. */
    static Activity open(Intent intent, Class<?> expected) throws Exception {
        assertEquals(expected.getName(), name(intent));
        return AppDriver.launch(intent);
    }

    /** Row i of a list, laid out as on screen. */
    static View row(Activity a, int listId, int i) {
        View root = a.getWindow().getDecorView();
        // Measuring and laying out at 1080 by 2400 makes the layout manager position its children.
        // Without this, findViewByPosition returns null, and it still returns null for rows beyond
        // the laid-out height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return ((RecyclerView) root.findViewById(listId)).getLayoutManager().findViewByPosition(i);
    }

    static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The view of the main screen's Mine tab, once that page is made. */
    static View mine(Activity main) {
        Supplier<View> view = () -> ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().map(Fragment::getView).orElse(null);
        // The Mine fragment may be attached or given its view after setup, so the lookup is polled
        // until it returns a view.
        AppDriver.waitFor(() -> view.get() != null);
        return view.get();
    }
}
