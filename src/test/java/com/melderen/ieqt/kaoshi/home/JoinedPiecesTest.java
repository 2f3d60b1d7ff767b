/*
 * Robolectric tests that drive two small pieces from the screens that use them: the top bar's back
 * button on the news and question-folder screens, and the JavaScript object a question's WebView
 * exposes for image taps. Each test logs in through AppTest, starts a screen from a plain host
 * activity or from the main screen, launches the intent that was started, then acts and asserts on
 * what follows.
 */
package com.melderen.ieqt.kaoshi.home;

import static com.melderen.ieqt.kaoshi.home.Home.next;
import static com.melderen.ieqt.kaoshi.home.Home.row;
import static com.melderen.ieqt.kaoshi.home.Home.started;
import static com.melderen.ieqt.kaoshi.AppDriver.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.activity.PreviewImageActivity;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.NewsActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionFolderActivity;
import com.melderen.ieqt.kaoshi.util.JsImageBridge;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pieces joined where their callers are: the back-button click listeners and the question image bridge. */
public class JoinedPiecesTest extends AppTest {

    @Test
    public void theBackButtonsCloseTheNewsAndFolderScreens() throws Exception {
        loginAs("pieces_back", "secret1");
        // A bare Activity only supplies the context that the Companion and Launcher start methods
        // need. The intents they start are read back with next() and launched by AppDriver.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsActivity.Companion.start(host, 1001);
        Activity news = AppDriver.launch(next());
        // Tapping the left back item must call finish(). isFinishing turns true as soon as
        // finish() runs, before the activity is destroyed.
        tap(news.findViewById(R.id.qmui_topbar_item_left_back));
        assertTrue(news.isFinishing());

        // The same host starts the folder screen. next() returns only the newest started intent,
        // because the news intent was already taken.
        QuestionFolderActivity.Launcher.start(host, "幼儿", 4, 0);
        Activity folder = AppDriver.launch(next());
        tap(folder.findViewById(R.id.qmui_topbar_item_left_back));
        assertTrue(folder.isFinishing());
    }

    @Test
    public void tappingAnImageInAQuestionOpensItsPreview() throws Exception {
        loginAs("pieces_image", "secret1");
        Activity main = Home.openMain();
        // Row 0 of the home list is the first subject card. Its in-order button starts
        // QuestionActivity, which is then launched from the recorded intent.
        tap(row((RecyclerView) main.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_order));
        Activity question = AppDriver.launch(started(QuestionActivity.class));
        RecyclerView list = question.findViewById(R.id.rv_list);
        // The question list fills asynchronously, so row 0 is looked up only once the adapter
        // exists and holds at least one item.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View shown = row(list, 0);
        WebView page = shown.findViewById(R.id.webView_question);
        // What the page's script calls when an image is tapped (HtmlHelper.primaryScript).
        JsImageBridge bridge = (JsImageBridge) shadowOf(page).getJavascriptInterface("imagelistner");
        // Calling the registered object directly plays the part of the page's script. The URL is
        // only handed to the bridge, which must start the image preview.
        bridge.openImage("http://127.0.0.1/files/q1.png");
        AppDriver.waitFor(() -> true);
        assertNotNull(started(PreviewImageActivity.class));
    }
}
