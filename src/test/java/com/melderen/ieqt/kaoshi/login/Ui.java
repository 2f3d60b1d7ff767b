package com.melderen.ieqt.kaoshi.login;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.MineFragment;
import com.melderen.ieqt.kaoshi.util.click.FastClickGuard;

import com.melrivel.teacherexam.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/** Test helper for the login and VIP screens: taps and types as a user does, reads tips and texts. */
final class Ui {

    private Ui() {
    }

    /**
     * Taps the view as a user does after a pause: the app-wide repeated-tap guard (FastClickGuard,
     * on the real clock) is let past, and the looper clock moves on a second.
     */
    static void tap(View view) {
        try {
            Field last = FastClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts shown in a view tree, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The first view in the tree that shows exactly this text. */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits for a showing dialog (a tip or a prompt) whose texts contain the given text. */
    static Dialog waitForTip(String text) {
        AppDriver.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the activity the intent names, after checking it is the expected one. */
    static Activity open(Intent intent, Class<?> expected) throws Exception {
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent);
        return AppDriver.launch(intent);
    }

    /** The next activity the given one started, by startActivity or for a result. */
    static Intent started(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i;
    }

    /** Child i of a list, laid out as on screen. */
    static View row(RecyclerView list, int i) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static int count(View parent, int listId) {
        return ((RecyclerView) parent.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The title in the screen's top bar. */
    static String title(Activity a) {
        return String.valueOf(((QMUITopBarLayout) a.findViewById(R.id.topBar)).getTitleView().getText());
    }

    /** The main screen, and the view of its Mine tab once that page is made. */
    static View mine(Activity main) {
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        AppDriver.waitFor(() -> fm.getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.getView() != null));
        Fragment mine = fm.getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
        return mine.getView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String name(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }
}
