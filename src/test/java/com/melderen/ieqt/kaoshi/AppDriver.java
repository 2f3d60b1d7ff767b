/*
 * Drives Robolectric's paused main looper for the app's tests. waitFor idles the looper in a loop
 * until a condition holds, tap and touch deliver input and then run the work it posts, and
 * nextStarted and launch follow an activity into the next one it starts. waitForPdfPage lays the
 * window out at a fixed size and checks the drawn bitmap for dark pixels. lastTap is shared by all
 * taps so that they stay spaced apart.
 */
package com.melderen.ieqt.kaoshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrivel.teacherexam.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper while background work ends, and follows started activities. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is on the wall clock because the app's background threads finish in real
        // time, not on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass runs everything queued on the main looper, so results posted back from
            // background threads are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // A short real sleep gives background threads time to post their results before
                // the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger tap (down and up) on the view, for views that read touches rather than clicks. */
    public static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // The point (5,5) falls inside any view at least 6 px wide, and ACTION_UP follows 50 ms
        // after down, which makes a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Moving the looper clock on by one second lets delayed callbacks that follow the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Wall-clock time of the last tap, shared by every test in the JVM; it is 0 before the first
     * tap.
     */
    private static long lastTap;

    /** Taps the view more than 500 ms (wall clock, which the app's repeated-tap guards read) after the last tap. */
    public static void tap(View view) throws InterruptedException {
        // Example: a last tap at 1000 and a current time of 1200 give a wait of 310, so this tap
        // lands at 1510.
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        view.performClick();
        lastTap = System.currentTimeMillis();
        // Runs the work the click posted, such as starting another activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog waitForDialog() {
        // Both checks are needed because the latest dialog may be an earlier one that has already
        // closed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Pending work runs first, because a start is often posted rather than made at once.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity also removes the intent from the queue, so each call returns the
        // next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because the class is looked up by that name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the PDF preview shows its first page drawn: a picture with dark (text) pixels, not a message. */
    public static void waitForPdfPage(Activity a) {
        ViewGroup frame = a.findViewById(R.id.fl_pdf_preview);
        waitFor(() -> frame.getChildCount() > 0);
        View root = a.getWindow().getDecorView();
        // An exact 360×720 pass matches the test qualifiers, so the page view has a size before
        // its bitmap is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 720);
        // The first child of the frame's first child must be the page picture; anything else means
        // a message was shown instead.
        View page = ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        if (!(page instanceof ImageView)) throw new AssertionError("no page drawn: " + page);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Any pixel with a red value below 128 counts as dark enough to be text, so an all-white
        // page fails.
        for (int p : pixels) if (Color.red(p) < 128) return;
        throw new AssertionError("the page is blank");
    }
}
