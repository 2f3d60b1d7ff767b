/*
 * Walks the app from its start screen: it agrees to the privacy prompt, then launches each
 * activity the current one starts until none follows, saving a PNG of every screen's window along
 * the way. Native graphics mode makes the drawing real, so the screenshots hold actual pixels.
 */
package com.melderen.ieqt.kaoshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melderen.ieqt.kaoshi.activity.StartActivity;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Starts the app under Robolectric from the launcher activity against the server stand-in, and
 * drives it as a user would, saving a screenshot of each screen in target/screens:
 * mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = AppDriver.waitForDialog();
        screenshot(privacy.getWindow().getDecorView(), "1-privacy");
        privacy.findViewById(R.id.btn_agree).performClick();
        // Screens are numbered from 2, after the privacy dialog's 1, so the files sort in the
        // order the screens appeared.
        int n = 2;
        Intent next;
        // The walk ends at the first screen that starts nothing once its pending work has run, for
        // example one that waits for a user tap.
        while ((next = AppDriver.nextStarted(activity)) != null) {
            activity = AppDriver.launch(next);
            screenshot(activity.getWindow().getDecorView(), n++ + "-" + activity.getClass().getSimpleName());
        }
    }

    private static void screenshot(View view, String name) throws Exception {
        // Idling first lets pending layout and posted updates finish before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing when the folder exists, so repeated runs overwrite files of the same
        // name.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
