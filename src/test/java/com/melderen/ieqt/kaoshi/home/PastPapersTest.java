/*
 * Robolectric tests for the past-papers tab on the main screen: the first page of 20 newest
 * papers, paging at the end of the list, a refused page and its retry, and the year, subject and
 * province filters. The list is recycler_file, whose data papers() reads. Binding the position
 * just past the last paper with row() shows the load-more row, which asks for the next page. Its
 * status then tells whether paging failed or ended.
 */
package com.melderen.ieqt.kaoshi.home;

import static com.melderen.ieqt.kaoshi.home.Home.choose;
import static com.melderen.ieqt.kaoshi.home.Home.count;
import static com.melderen.ieqt.kaoshi.home.Home.openMain;
import static com.melderen.ieqt.kaoshi.home.Home.row;
import static com.melderen.ieqt.kaoshi.AppDriver.tap;
import static com.melderen.ieqt.kaoshi.home.Home.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.entity.WritingModel;
import com.melrivel.teacherexam.R;

import org.junit.Test;

import java.util.Collections;

public class PastPapersTest extends AppTest {
    /**
     * The request path whose calls are counted, held or refused in these tests.
     */
    private static final String PAPERS = "api/teacherCertification/getPaperListByParam";

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<WritingModel, ?> papers(Activity main) {
        return (BaseQuickAdapter<WritingModel, ?>) ((RecyclerView) main.findViewById(R.id.recycler_file)).getAdapter();
    }

    @Test
    public void thePastPapersTabListsTwentyNewestAndLoadsPageTwoAtTheEnd() throws Exception {
        loginAs("papers_paging", "secret1");
        Activity main = openMain();
        // The tab bar's first child holds one view per tab. Touching index 1 switches the pager to
        // the second page.
        ViewGroup tabViews = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        AppDriver.touch(tabViews.getChildAt(1));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        RecyclerView list = main.findViewById(R.id.recycler_file);
        assertEquals(20, count(main, R.id.recycler_file));
        // Newest first: the first row's texts begin with a 2024 date.
        assertTrue(texts(row(list, 0)).startsWith("|2024"));
        // Refused before scrolling, so the page 2 request triggered by the load-more row fails.
        server.setRefusing(PAPERS, true);
        row(list, 20); // scrolling to the end shows the load-more row, and page 2 is refused
        AppDriver.waitFor(() -> papers(main).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        assertEquals(20, count(main, R.id.recycler_file)); // a refused later page keeps the list
        server.setRefusing(PAPERS, false);
        // Tapping the failed load-more row retries page 2, which is now answered, giving 40
        // papers.
        tap(row(list, 20));
        AppDriver.waitFor(() -> count(main, R.id.recycler_file) == 40);
        // Page 2's first paper is no newer than page 1's last, comparing the time strings
        // lexically.
        assertTrue(papers(main).getData().get(20).getTime().compareTo(papers(main).getData().get(19).getTime()) <= 0);
    }

    @Test
    public void theFiltersNarrowThePastPapersAndAShortListEndsThePaging() throws Exception {
        loginAs("papers_filters", "secret1");
        Activity main = openMain();
        // A year is chosen while page 2 of every paper is still being asked for: that answer is dropped.
        int asked = Collections.frequency(server.calls(), PAPERS);
        // Held so the page 2 request and the year-filtered request are both pending before either
        // is answered.
        server.hold(PAPERS, true);
        try {
            // Binding position 20 makes the load-more row ask for page 2 of the unfiltered list.
            row(main.findViewById(R.id.recycler_file), 20);
            choose(main, R.id.tv_year, "2018");
            AppDriver.waitFor(() -> Collections.frequency(server.calls(), PAPERS) == asked + 2);
        } finally {
            server.hold(PAPERS, false);
        }
        // Only the 2018 answer is shown: 11 papers, with nothing from the unfiltered page 2
        // appended.
        AppDriver.waitFor(() -> count(main, R.id.recycler_file) == 11);
        row(main.findViewById(R.id.recycler_file), 11); // the load-more row asks for page 2 of 2018: empty
        AppDriver.waitFor(() -> papers(main).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(11, count(main, R.id.recycler_file));
        assertEquals("2018", ((TextView) main.findViewById(R.id.tv_year)).getText().toString());
        for (WritingModel p : papers(main).getData()) assertTrue(p.getTime().startsWith("2018"));

        // Filters combine: 2018 plus 小学 leaves 3 papers, and adding 四川 leaves 1.
        choose(main, R.id.tv_subject, "小学");
        AppDriver.waitFor(() -> count(main, R.id.recycler_file) == 3);
        choose(main, R.id.tv_province, "四川");
        AppDriver.waitFor(() -> count(main, R.id.recycler_file) == 1);
        assertEquals("2018下半年小学《综合素质》真题", papers(main).getData().get(0).getPaperFileName());
        // The one-paper page is followed by an empty page 2, which ends the paging.
        AppDriver.waitFor(() -> papers(main).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(1, count(main, R.id.recycler_file));

        // 不限 clears only the year. The label returns to 年份筛选, while the subject and province stay,
        // so every paper is type 3 from 四川.
        choose(main, R.id.tv_year, "不限");
        AppDriver.waitFor(() -> count(main, R.id.recycler_file) > 1);
        assertEquals("年份筛选", ((TextView) main.findViewById(R.id.tv_year)).getText().toString());
        for (WritingModel p : papers(main).getData())
            assertTrue(p.getType() == 3 && p.getProvinceName().equals("四川"));
    }
}
