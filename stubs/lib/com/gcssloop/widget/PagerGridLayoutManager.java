// A small stand-in for gcssloop's unserved pager grid layout manager (com.gcssloop.widget), written
// from the app's calls. Items fill pages of rows x columns cells, row by row; the pages follow one
// another horizontally and scroll by whole pages with PagerGridSnapHelper. The app asks for
// HORIZONTAL only, so VERTICAL is not written.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        /** The number of pages changed. */
        void onPageSizeChanged(int pageSize);

        /** The page now shown. */
        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private PageListener pageListener;
    private boolean changeSelectInScrolling = true;
    private int offset;
    private int pendingPage = -1;
    private int pageCount = -1;
    private int selectedPage = -1;
    private final Rect decor = new Rect();

    /**
     * The orientation argument is ignored, so pages always run side by side; the library also
     * supports a VERTICAL mode in which pages stack top to bottom.
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
        if (listener != null && pageCount >= 0) {
            listener.onPageSizeChanged(pageCount);
            if (selectedPage >= 0) listener.onPageSelect(selectedPage);
        }
    }

    /** Whether onPageSelect fires while a scroll passes pages, or only once it settles. */
    public void setChangeSelectInScrolling(boolean changeSelectInScrolling) {
        this.changeSelectInScrolling = changeSelectInScrolling;
    }

    /** Jumps to the page (clamped to the pages there are). */
    public void scrollToPage(int pageIndex) {
        pendingPage = Math.max(0, pageIndex);
        requestLayout();
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPage(position / perPage());
    }

    // ---- internals ----

    int perPage() {
        return rows * columns;
    }

    int pageExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int pages() {
        return (getItemCount() + perPage() - 1) / perPage();
    }

    int maxOffset() {
        return Math.max(0, (pages() - 1) * pageExtent());
    }

    int currentOffset() {
        return offset;
    }

    /** The page nearest to the current scroll position. */
    int nearestPage() {
        int extent = pageExtent();
        return extent <= 0 ? 0 : (offset + extent / 2) / extent;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            setPageCount(0);
            return;
        }
        setPageCount(pages());
        if (pendingPage >= 0 && pageExtent() > 0) {
            offset = Math.min(pendingPage, pages() - 1) * pageExtent();
            pendingPage = -1;
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
        select(nearestPage());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) return 0;
        int target = Math.max(0, Math.min(offset + dx, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
        if (changeSelectInScrolling) select(nearestPage());
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) select(nearestPage());
    }

    /** Lays out the items of the pages that are (partly) on screen. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int extent = pageExtent();
        if (extent <= 0) return;
        int width = extent;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int cellW = width / columns;
        int cellH = height / rows;
        int firstPage = offset / extent;
        int lastPage = (offset + extent - 1) / extent;
        int end = Math.min(getItemCount(), (lastPage + 1) * perPage());
        for (int i = firstPage * perPage(); i < end; i++) {
            int page = i / perPage();
            int cell = i % perPage();
            int left = getPaddingLeft() + (cell % columns) * cellW + page * extent - offset;
            int top = getPaddingTop() + (cell / columns) * cellH;
            View child = recycler.getViewForPosition(i);
            addView(child);
            calculateItemDecorationsForChild(child, decor);
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellW - decor.left - decor.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellH - decor.top - decor.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + cellW, top + cellH);
        }
    }

    private void setPageCount(int count) {
        if (count == pageCount) return;
        pageCount = count;
        if (pageListener != null) pageListener.onPageSizeChanged(count);
    }

    private void select(int page) {
        if (page == selectedPage || pageCount <= 0) return;
        selectedPage = page;
        if (pageListener != null) pageListener.onPageSelect(page);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int target = targetPosition / perPage() * pageExtent();
        return new PointF(Integer.compare(target, offset), 0);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return pages() * pageExtent();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageExtent();
    }
}
