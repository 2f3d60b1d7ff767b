/*
 * Base for the com.melrivel.teacherexam screen tests, built on AppTest. Before each test it closes
 * and clears the database handle SubjectDataManager holds, so the next use opens subject.db of the
 * current test's app instead of reusing a handle from an earlier test. Its helpers open
 * MainActivity on a tab and find the view of a tab's fragment. They also tap views, click list
 * items once laid out, check which activity was started next and read a top bar title.
 */
package com.melrivel.teacherexam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.App;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melrivel.teacherexam.entity.SubjectDataManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;

import java.lang.reflect.Field;

/** Base of the old version's tests: each test gets the subject.db of its own fresh app. */
public abstract class OldAppTest extends AppTest {

    @Before
    public void forgetSubjectDatabase() throws Exception {
        // The singleton's private database field is reached by reflection. The handle is closed
        // before the field is cleared, so the earlier test's connection is not left open.
        Field field = SubjectDataManager.class.getDeclaredField("database");
        field.setAccessible(true);
        SQLiteDatabase db = (SQLiteDatabase) field.get(SubjectDataManager.getInstance());
        if (db != null) db.close();
        field.set(SubjectDataManager.getInstance(), null);
    }

    /** Opens the old main screen by its intent and shows the tab at the index. */
    protected static FragmentActivity openMainTab(int tab) throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.launch(new Intent(App.getContext(), MainActivity.class));
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(tab);
        // The wait requires more fragments than the tab index: tab 1 waits for at least two. The
        // test of tab 2 shows the page appears only after the tab is selected.
        AppDriver.waitFor(() -> main.getSupportFragmentManager().getFragments().size() > tab);
        return main;
    }

    /** The view of the main screen's page of the class given. */
    protected static View page(FragmentActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        // A page that is not present fails the test with the fragment's class name, instead of
        // returning null to the caller.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Taps the view as a user does, after the screen has handled the tap before (ButterKnife's
     * click listeners take one tap per frame). */
    protected static void tap(View view) {
        // Unlike Screen.tap, nothing here resets click guards by hand; the wait alone comes
        // between taps, and no looper run follows the click.
        AppDriver.waitFor(() -> true);
        view.performClick();
    }

    /** Clicks the list item at the position once it is laid out. */
    protected static void clickItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition stays null until layout has placed that position, which
        // is why the click waits for it and then looks it up again.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The next started activity is of the class given; returns its intent. */
    protected static Intent startedFrom(Activity activity, Class<? extends Activity> cls) {
        Intent next = AppDriver.nextStarted(activity);
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The title of the top bar in the view or screen given. */
    protected static String title(Object screen) {
        // An Activity is searched from its window's decor view. Any other argument must be a View,
        // such as a fragment's page, or the cast fails.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        return ((QMUITopBarLayout) root.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }
}
