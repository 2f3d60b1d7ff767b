/*
 * Robolectric tests for the document download screen, the past-papers list opened on its own, the
 * paper screen and the PDF preview. Each test logs in, grants storage permissions on the shadow
 * application where a download needs them, starts the screen through its Companion start method
 * and launches the recorded intent with Info.open. Downloads are checked by the file they leave,
 * by a byte comparison with what the server serves, and by the addUserDownloadData request in
 * server.calls(). VIP state and the free first preview decide whether the PDF is blurred.
 */
package com.melderen.ieqt.kaoshi.info;

import static com.melderen.ieqt.kaoshi.AppDriver.tap;
import static com.melderen.ieqt.kaoshi.info.Info.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.melderen.ieqt.kaoshi.App;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.DocDownloadActivity;
import com.melderen.ieqt.kaoshi.activity.means.ExamActivity;
import com.melderen.ieqt.kaoshi.activity.means.PreviewPdfActivity;
import com.melderen.ieqt.kaoshi.activity.means.WritingDownActivity;
import com.melderen.ieqt.kaoshi.entity.MessageModel;
import com.melderen.ieqt.kaoshi.entity.WritingModel;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

/** Issue 7: document downloads, past-paper downloads, opening a paper and the PDF preview. */
public class DownloadsTest extends AppTest {

    @Test
    public void docDownloadTabsAndADocumentDownloadedAndRecorded() throws Exception {
        loginAs("info_doc", "secret1");
        // Granted up front, since the document is written to the public download folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocDownloadActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity a = open(DocDownloadActivity.class);
        // The first tab's list loads asynchronously and holds two documents.
        AppDriver.waitFor(() -> count(a, R.id.rvDocInfo) == 2);
        RecyclerView tabs = a.findViewById(R.id.rvDocType);
        assertEquals(3, tabs.getAdapter().getItemCount());
        tap(row(tabs, 1)); // 笔试大纲, server type 5
        // The first document of the newly selected tab. Its type shows the list was reloaded for
        // that tab.
        MessageModel doc = (MessageModel) adapter(a, R.id.rvDocInfo).getData().get(0);
        assertEquals(5, doc.getType());

        tap(row(a.findViewById(R.id.rvDocInfo), 0).findViewById(R.id.tvDownloadDoc));
        // The file is named by the title, a space and the suffix FileUtils takes from the URL,
        // inside the folder downloaded() names.
        File file = downloaded(doc.getTitle() + " " + com.melderen.ieqt.kaoshi.util.FileUtils.INSTANCE.getFileSuffix(doc.getFileUrl()));
        // Waits for both the written file and the updated download count on the same MessageModel
        // object the adapter holds.
        AppDriver.waitFor(() -> file.exists() && doc.getDownloadCount() == 67);
        AppDriver.waitFor(() -> ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloadTitle))
                .getText().toString().equals("下载完成"));
        // The saved file must equal the served file byte for byte.
        assertArrayEquals(StandInServer.fileBytes("files/doc6.docx"), Files.readAllBytes(file.toPath()));
        assertTrue(server.calls().contains("api/teacherCertification/addUserDownloadData"));
    }

    @Test
    public void docDownloadErrorShowsATip() throws Exception {
        loginAs("info_docerr", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(App.getInstance().getDownloadPath());
        // File.delete removes only an empty directory, so the folder is emptied first. It is then
        // replaced by a plain file, which makes writes under that path fail.
        for (File f : dir.listFiles()) f.delete();
        assertTrue(dir.delete() && dir.createNewFile()); // the download folder cannot be written
        try {
            DocDownloadActivity.Companion.start(RuntimeEnvironment.getApplication());
            Activity a = open(DocDownloadActivity.class);
            AppDriver.waitFor(() -> count(a, R.id.rvDocInfo) == 2);
            tap(row(a.findViewById(R.id.rvDocInfo), 0).findViewById(R.id.tvDownloadDoc));
            // String.valueOf turns a missing toast into "null", so the wait keeps polling instead
            // of throwing.
            AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败"));
            assertTrue(!a.isFinishing());
        } finally {
            // Removes the plain file so the download path can be a folder again.
            dir.delete();
        }
    }

    @Test
    public void pastPapersPreselectTypeFilterAndPage() throws Exception {
        loginAs("info_papers", "secret1");
        // Started with 2: the list preselects 初中 and shows only type 2 papers.
        WritingDownActivity.Companion.start(RuntimeEnvironment.getApplication(), 2);
        Activity a = open(WritingDownActivity.class);
        AppDriver.waitFor(() -> count(a, R.id.recycler_file) == 20
                && "初中".equals(((TextView) a.findViewById(R.id.tv_type)).getText().toString()));
        String papers = "api/teacherCertification/getPaperListByParam";
        server.setRefusing(papers, true);
        // Refused before scrolling, so page 2 fails while the 20 shown papers stay.
        scrollToEnd(a, R.id.recycler_file); // page 2 is refused: the list stays, and its load-more row offers a retry
        AppDriver.waitFor(() -> adapter(a, R.id.recycler_file).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        assertEquals(20, count(a, R.id.recycler_file));
        server.setRefusing(papers, false);
        RecyclerView files = a.findViewById(R.id.recycler_file);
        // The last adapter item is the load-more row. Tapping it after a failure retries the page.
        tap(row(files, files.getAdapter().getItemCount() - 1));
        AppDriver.waitFor(() -> count(a, R.id.recycler_file) == 30); // 30 seeded papers of type 2
        for (Object o : adapter(a, R.id.recycler_file).getData()) assertEquals(2, ((WritingModel) o).getType());

        tap(a.findViewById(R.id.ll_select_date));
        // The year picker is a popup window. Its rows are bound one by one until the 2018 entry is
        // found and tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView years = popup.getContentView().findViewById(R.id.recyclerView);
        for (int i = 0; ; i++) {
            View r = row(years, i);
            if (((TextView) r.findViewById(R.id.tvTitle)).getText().toString().equals("2018")) {
                tap(r);
                break;
            }
        }
        AppDriver.waitFor(() -> count(a, R.id.recycler_file) == 3);
        for (Object o : adapter(a, R.id.recycler_file).getData()) assertTrue(((WritingModel) o).getTime().startsWith("2018"));

        tap(row(a.findViewById(R.id.recycler_file), 0)); // opens the paper
        Activity exam = open(ExamActivity.class);
        tap(exam.findViewById(R.id.tvPreview));
        // The intent the paper screen started for the preview, read without launching it.
        Intent preview = next();
        assertEquals(PreviewPdfActivity.class.getName(), preview.getComponent().getClassName());
        // Opening the preview records a download on the server.
        AppDriver.waitFor(() -> server.calls().contains("api/teacherCertification/addUserDownloadData"));
    }

    /**
     * Starts the unfiltered list with -1, opens the first paper and taps preview. It returns the
     * preview intent unlaunched, so callers set VIP state and permissions before launching it.
     */
    private static Intent previewOf() throws Exception {
        WritingDownActivity.Companion.start(RuntimeEnvironment.getApplication(), -1);
        Activity list = open(WritingDownActivity.class);
        AppDriver.waitFor(() -> count(list, R.id.recycler_file) > 0);
        tap(row(list.findViewById(R.id.recycler_file), 0));
        Activity exam = open(ExamActivity.class);
        tap(exam.findViewById(R.id.tvPreview));
        return next();
    }

    @Test
    public void vipPreviewShowsThePdfUnblurredAndSavesIt() throws Exception {
        loginAs("info_pdfvip", "secret1");
        server.setVip("info_pdfvip", true);
        UserManager.getInstance().refreshUser();
        // Waits until UserManager reports VIP, so the preview opens for a VIP user.
        AppDriver.waitFor(() -> UserManager.getInstance().isVip());
        // All-files access is granted here. Without it, saving sends the user to the settings page
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Activity pdf = AppDriver.launch(previewOf());
        AppDriver.waitForPdfPage(pdf);
        assertEquals(View.GONE, pdf.findViewById(R.id.cons_blur).getVisibility());

        String title = pdf.getIntent().getStringExtra("title"), id = pdf.getIntent().getStringExtra("examId");
        // The expected saved path is the save path, a slash, then title, examId and .pdf. It is
        // deleted first, so exists() can only turn true from this tap.
        File saved = new File(App.getInstance().getSavePath() + "/" + title + id + ".pdf");
        saved.delete();
        tap(pdf.findViewById(R.id.top_bar_right_text));
        AppDriver.waitFor(saved::exists);
        // The saved copy must match the PDF the preview downloaded under the download path.
        assertArrayEquals(Files.readAllBytes(new File(App.getInstance().getDownloadPath() + title + id + ".pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void theFirstPaperOpenedSpendsTheFreeUseThenThePreviewIsBlurredWithTheVipButton() throws Exception {
        loginAs("info_pdffree", "secret1");
        Activity first = AppDriver.launch(previewOf());
        AppDriver.waitForPdfPage(first);
        // The user's first paper opens free and unblurred.
        assertEquals(View.GONE, first.findViewById(R.id.cons_blur).getVisibility());
        // 下载 with no all-files access granted asks for it on the settings page.
        tap(first.findViewById(R.id.top_bar_right_text));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, next().getAction());
        assertEquals("需要权限：用于文档保存。", ShadowToast.getTextOfLatestToast());

        // A second preview for the same non-VIP user is blurred, with no download button and a
        // button that opens the VIP centre.
        Activity pdf = AppDriver.launch(previewOf());
        ViewGroup frame = pdf.findViewById(R.id.fl_pdf_preview);
        // Waits only until the PDF frame has a child, then checks the blur overlay.
        AppDriver.waitFor(() -> frame.getChildCount() > 0);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.cons_blur).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.top_bar_right_text).getVisibility());
        tap(pdf.findViewById(R.id.open_vip_centre));
        assertEquals(VipCenterActivity.class.getName(), next().getComponent().getClassName());
    }
}
