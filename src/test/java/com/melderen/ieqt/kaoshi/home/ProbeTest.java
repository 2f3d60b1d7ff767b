package com.melderen.ieqt.kaoshi.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import android.app.Application;

public class ProbeTest extends AppTest {
    static void dump(View v, String ind, StringBuilder sb) {
        sb.append(ind).append(v.getClass().getSimpleName()).append(' ');
        try { sb.append(v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""); } catch (Exception e) {}
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
    }

    @Test
    public void probe() throws Exception {
        loginAs("probe1", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.start(app);
        Intent i = Shadows.shadowOf(app).getNextStartedActivity();
        Activity main = AppDriver.launch(i);
        for (int k = 0; k < 50; k++) { AppDriver.waitFor(() -> true); Thread.sleep(50); }
        StringBuilder sb = new StringBuilder();
        dump(main.getWindow().getDecorView(), "", sb);
        System.out.println(sb);
    }
}
