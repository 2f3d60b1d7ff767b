/*
 * Static helpers for the info tests, built on Robolectric's main looper and shadow application.
 * next() and open() read the activities the app started, and row() scrolls and lays out a list so
 * a position is bound. count() and adapter() read a list's data, and html() recovers what a
 * WebView was given. next, row and html idle the main looper before reading, so posted work such
 * as adapter updates or startActivity calls has already run.
 */
package com.melderen.ieqt.kaoshi.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melderen.ieqt.kaoshi.AppDriver;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Test helper for the info screens: opens a screen as the app starts it, taps, reads lists and pages. */
final class Info {

    /**
     * Static helpers only, never instantiated.
     */
    private Info() {
    }

    /** A file in the public Download/教师资格证考试 folder that the download dialogs name. */
    static File downloaded(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "教师资格证考试/" + name);
    }

    /** The next activity the app started (from any screen), or null. */
    static Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one,
        // or null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the next activity the app started, checking its class. */
    static Activity open(Class<?> cls) throws Exception {
        Intent intent = next();
        // A missing intent or one for another class fails with both named in the message.
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName()))
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + intent);
        return AppDriver.launch(intent);
    }

    static BaseQuickAdapter<?, ?> adapter(Activity a, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter();
    }

    static int count(Activity a, int listId) {
        BaseQuickAdapter<?, ?> adapter = adapter(a, listId);
        // A list with no adapter yet counts as 0. getData holds only the data items, so a
        // load-more row is not counted.
        return adapter == null ? 0 : adapter.getData().size();
    }

    /** The row at this position, scrolled to and laid out (binding it, which also starts a load-more at the end). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getRootView();
        // Measures the root at its own size or, before its first layout, 1080 wide exactly and at
        // most 2400 high. It is then laid out, so the RecyclerView binds the row at position.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 2400, View.MeasureSpec.AT_MOST));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + root.getMeasuredWidth(), root.getTop() + root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the row is still not laid out after the layout pass.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Scrolls to the end of the list, so its load-more row asks for the next page. */
    static void scrollToEnd(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // The last adapter item, which is the load-more row when one is shown.
        row(list, list.getAdapter().getItemCount() - 1);
    }

    /** The HTML last given to the WebView (loadData, base64 as the app sends it). */
    static String html(WebView view) {
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowWebView.LoadData d = shadowOf(view).getLastLoadData();
        // No loadData call yet gives an empty string.
        if (d == null) return "";
        // Base64 data is decoded as UTF-8. Any other encoding is returned as given.
        return "base64".equals(d.encoding) ? new String(Base64.decode(d.data, Base64.DEFAULT), StandardCharsets.UTF_8) : d.data;
    }
}
