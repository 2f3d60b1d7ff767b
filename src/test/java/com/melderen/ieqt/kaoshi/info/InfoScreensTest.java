/*
 * Drives the information screens end to end under Robolectric against the test server held by
 * AppTest. Tests log in first where a screen requires it, then start each activity through its own
 * launcher or through Robolectric. Each test waits with AppDriver.waitFor until an asynchronous
 * load reaches a RecyclerView or WebView, then checks rows, rendered HTML, dialogs or started
 * intents. The two list tests share failedPageTwoIsAskedForOncePerTap, which turns on the server's
 * failure switch for one endpoint and counts that endpoint in server.calls() to prove how many
 * page-two requests the load-more row makes. The switch is reset in a finally block, so an
 * assertion failure never leaves the endpoint failing.
 */
package com.melderen.ieqt.kaoshi.info;

import static com.melderen.ieqt.kaoshi.AppDriver.tap;
import static com.melderen.ieqt.kaoshi.info.Info.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.ExamServiceActivity;
import com.melderen.ieqt.kaoshi.activity.InformationActivity;
import com.melderen.ieqt.kaoshi.activity.InformationDetailActivity;
import com.melderen.ieqt.kaoshi.activity.InformationPreviewActivity;
import com.melderen.ieqt.kaoshi.activity.JobsActivity;
import com.melderen.ieqt.kaoshi.activity.NewsActivity;
import com.melderen.ieqt.kaoshi.activity.NewsDetailActivity;
import com.melderen.ieqt.kaoshi.activity.PosterActivity;
import com.melderen.ieqt.kaoshi.activity.SignActivity;
import com.melderen.ieqt.kaoshi.activity.WebActivity;
import com.melderen.ieqt.kaoshi.entity.InformationDetailModel;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.LoginIndexActivity;
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean;
import com.melrivel.teacherexam.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.StandInServer;

/** Issue 6: news, job notices, notice detail and attachments, poster, registration, exam services, resources. */
public class InfoScreensTest extends AppTest {

    @Test
    public void newsPagesToPageTwoAndOpensADetail_loggedOutGoesToLogin() throws Exception {
        // Logged out, starting the news screen with 1001 yields an intent for the login screen
        // instead of the news activity, read here through next().
        NewsActivity.Companion.start(RuntimeEnvironment.getApplication(), 1001);
        assertEquals(LoginIndexActivity.class.getName(), next().getComponent().getClassName());

        // After logging in, the same start call opens NewsActivity. The first page must fill 20
        // rows before the paging helper runs, because the helper records the current row count as
        // its baseline.
        loginAs("info_news", "secret1");
        NewsActivity.Companion.start(RuntimeEnvironment.getApplication(), 1001);
        Activity news = open(NewsActivity.class);
        AppDriver.waitFor(() -> count(news, R.id.rvNews) == 20);
        failedPageTwoIsAskedForOncePerTap(news, R.id.rvNews, "api/teacherCertification/getExamNewsByPage");
        AppDriver.waitFor(() -> count(news, R.id.rvNews) == 22); // 22 seeded items of type 15

        // Tapping row 0 opens NewsDetailActivity. Its WebView content is polled until the body
        // text arrives, and only then is it checked for a second word.
        tap(row(news.findViewById(R.id.rvNews), 0));
        Activity detail = open(NewsDetailActivity.class);
        WebView web = detail.findViewById(R.id.wvNews);
        AppDriver.waitFor(() -> html(web).contains("笔试"));
        assertTrue(html(web).contains("广东"));
    }

    @Test
    public void jobsPageToPageTwo_aFailedPageKeepsTheList() throws Exception {
        loginAs("info_jobs", "secret1");
        // JobsActivity is built directly with Robolectric, so no login redirect is exercised for
        // this screen.
        Activity jobs = Robolectric.buildActivity(JobsActivity.class).setup().get();
        AppDriver.waitFor(() -> count(jobs, R.id.rv_list) == 20);
        // Reads the tag view inside the first row of the first page, which shows the seeded
        // notice's province and category text.
        assertEquals("浙江·教师招聘", ((TextView) row(jobs.findViewById(R.id.rv_list), 0)
                .findViewById(R.id.tvInfoTag)).getText().toString());
        failedPageTwoIsAskedForOncePerTap(jobs, R.id.rv_list, "api/getRadarData");
        AppDriver.waitFor(() -> count(jobs, R.id.rv_list) == 23); // 23 seeded notices
        EventBus.getDefault().post(new EventBusBean(10003, null)); // the refresh event reloads page 1
        // After the refresh event the list drops back to exactly one page of 20. This shows that
        // page 1 replaces the 23 loaded rows rather than being appended to them.
        AppDriver.waitFor(() -> count(jobs, R.id.rv_list) == 20);
    }

    /**
     * Scrolls to the end while the server fails page 2: one request, then the load-more row waits
     * for a tap; a tap asks once more (failing again), and a tap once the server answers loads it.
     */
    private static void failedPageTwoIsAskedForOncePerTap(Activity a, int listId, String endpoint) throws Exception {
        // The adapter's load-more module exposes the LoadMoreStatus polled below. The values rows
        // and before are baselines, so the assertions measure only this helper's own effect on the
        // list and on the call log.
        BaseLoadMoreModule more = adapter(a, listId).getLoadMoreModule();
        RecyclerView list = a.findViewById(listId);
        int rows = count(a, listId);
        int before = Collections.frequency(server.calls(), endpoint);
        // Failing is switched on before scrolling, so the very first page-two request already
        // fails.
        server.setFailing(endpoint, true);
        try {
            scrollToEnd(a, listId);
            AppDriver.waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
            // Exactly one extra call is expected after the scroll, e.g. a before of 1 must become
            // 2. A second call here would mean the list retried on its own without a tap.
            assertEquals(before + 1, Collections.frequency(server.calls(), endpoint));
            // The last adapter position is the load-more row. Tapping it retries once, and the
            // wait requires the status to be back at Fail with the count at before + 2.
            tap(row(list, list.getAdapter().getItemCount() - 1));
            AppDriver.waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail
                    && Collections.frequency(server.calls(), endpoint) == before + 2);
        } finally {
            // Clearing the flag in finally stops the endpoint from staying broken for other tests
            // if an assertion above throws.
            server.setFailing(endpoint, false);
        }
        assertEquals(rows, count(a, listId)); // the failed page keeps the list
        // With the server answering again, this tap loads page two. Callers then wait for the full
        // seeded count: 22 for news and 23 for jobs.
        tap(row(list, list.getAdapter().getItemCount() - 1));
    }

    @Test
    public void noticeIsBlurredForANonVipUntilTheAdAndDownloadsAllAttachments() throws Exception {
        loginAs("info_notice", "secret1");
        // The storage permission is granted up front, so the download-all path below can write its
        // files without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InformationDetailActivity.Launcher.start(RuntimeEnvironment.getApplication(), "1001");
        Activity a = open(InformationDetailActivity.class);
        TextView title = a.findViewById(R.id.tvInfoTitle);
        // The blur view becoming visible marks both that the detail has loaded and that the
        // logged-in user is not VIP. The title, tag, time and HTML body are asserted right after,
        // without further waiting.
        AppDriver.waitFor(() -> a.findViewById(R.id.blurView).getVisibility() == View.VISIBLE);
        assertEquals("广东2025年中小学教师招聘公告（第2批）", title.getText().toString());
        assertEquals("广东", ((TextView) a.findViewById(R.id.tvInfoTag)).getText().toString());
        assertEquals("2025-02-03", ((TextView) a.findViewById(R.id.tvInfoTime)).getText().toString());
        assertTrue(html(a.findViewById(R.id.wvInformation)).contains("报名条件"));

        tap(a.findViewById(R.id.tvOpenVipUnlock)); // the ad stand-in unlocks
        AppDriver.waitFor(() -> a.findViewById(R.id.blurView).getVisibility() == View.GONE);

        // The attachment sheet must list three files. Download-all counts as finished when a
        // dialog newer than the sheet shows its tvOk button.
        tap(a.findViewById(R.id.tvAttachment));
        Dialog sheet = AppDriver.waitForDialog();
        assertEquals(3, ((RecyclerView) sheet.findViewById(R.id.rvAttachment)).getAdapter().getItemCount());
        tap(sheet.findViewById(R.id.tvAllDownload));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != sheet
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).getVisibility() == View.VISIBLE);
        // names and paths are paired by index. Each downloaded file must equal, byte for byte, the
        // server's bytes for the matching path.
        String[] names = {"招聘岗位表.xlsx", "报名登记表.docx", "招聘公告.pdf"};
        String[] paths = {"files/radar1_1.xlsx", "files/radar1_2.docx", "files/radar1_3.pdf"};
        for (int i = 0; i < 3; i++) {
            File f = downloaded(names[i]);
            assertArrayEquals(names[i], StandInServer.fileBytes(paths[i]), Files.readAllBytes(f.toPath()));
        }
    }

    @Test
    public void posterSavesAPngAndSharesIt() throws Exception {
        // The poster screen needs no login here. Only MANAGE_EXTERNAL_STORAGE is granted before
        // saving.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        InformationDetailModel model = new InformationDetailModel();
        model.setTitle("海报公告");
        model.setChildText("<p>招聘岗位若干</p>");
        PosterActivity.Companion.start(RuntimeEnvironment.getApplication(), model);
        Activity poster = open(PosterActivity.class);
        assertEquals("海报公告", ((TextView) poster.findViewById(R.id.tvTitle)).getText().toString());

        // The save target is the app's external Pictures directory. The wait requires exactly one
        // file longer than one byte, so the file is not read while it is still empty.
        File dir = poster.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        tap(poster.findViewById(R.id.ivDownloadPoster));
        AppDriver.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 1);
        byte[] png = Files.readAllBytes(dir.listFiles()[0].toPath());
        // The first two bytes must match the start of the PNG signature: 0x89 followed by 'P'.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);

        tap(poster.findViewById(R.id.ivShare));
        AppDriver.waitFor(() -> shadowOf(poster).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        // Sharing may start either a chooser that wraps the send intent or the send intent itself.
        // The inner intent is unwrapped only when the action is ACTION_CHOOSER.
        Intent send = chooser.getAction().equals(Intent.ACTION_CHOOSER) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void registrationShowsThreeTabsEachWithItsPage() throws Exception {
        loginAs("info_sign", "secret1");
        // The registration WebView first shows the first tab's page. Tapping tab 2 must then
        // replace it with the third tab's content.
        Activity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        WebView web = sign.findViewById(R.id.wvNews);
        AppDriver.waitFor(() -> html(web).contains("网上注册"));
        RecyclerView tabs = sign.findViewById(R.id.rvSignType);
        assertEquals(3, tabs.getAdapter().getItemCount());
        tap(row(tabs, 2));
        AppDriver.waitFor(() -> html(web).contains("上半年笔试报名"));
    }

    @Test
    public void examServiceIconsOpenTheirPages() throws Exception {
        loginAs("info_service", "secret1");
        ExamServiceActivity.Companion.start(RuntimeEnvironment.getApplication());
        Activity service = open(ExamServiceActivity.class);
        RecyclerView icons = service.findViewById(R.id.rvExamService);
        // The five icons map to paramsType 8 through 12 in order: icon 0 gives 8 and icon 4 gives
        // 12. Each one opens WebActivity.
        assertEquals(5, icons.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            tap(row(icons, i));
            Intent web = next();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(8 + i, web.getIntExtra("paramsType", 0));
            // Only the last icon's intent is launched, to check that WebActivity loads
            // files/service12.html under the server's base URL.
            if (i == 4) {
                Activity page = AppDriver.launch(web);
                WebView view = page.findViewById(R.id.webView);
                AppDriver.waitFor(() -> (server.baseUrl() + "files/service12.html").equals(shadowOf(view).getLastLoadedUrl()));
            }
        }
    }

    @Test
    public void resourceGridOpensAPreview() throws Exception {
        loginAs("info_res", "secret1");
        Activity grid = Robolectric.buildActivity(InformationActivity.class).setup().get();
        AppDriver.waitFor(() -> count(grid, R.id.rv_list) > 0);
        // Row 0 of the resource grid opens InformationPreviewActivity. Its title and its two
        // preview rows come from the seeded first resource.
        tap(row(grid.findViewById(R.id.rv_list), 0));
        Activity preview = open(InformationPreviewActivity.class);
        assertEquals("幼儿·幼儿综合素质精讲资料包", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, count(preview, R.id.rvPreview));
    }
}
