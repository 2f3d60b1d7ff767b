// A small stand-in for gcssloop's unserved pager grid snap helper (com.gcssloop.widget), written
// from the app's calls: with a PagerGridLayoutManager, a fling moves one page and a drag settles
// on the nearest page.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int page = lm.getPosition(targetView) / lm.perPage();
        int distance = page * lm.pageExtent() - lm.currentOffset();
        return new int[]{distance, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return null;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        View view = lm.findViewByPosition(lm.nearestPage() * lm.perPage());
        return view != null || lm.getChildCount() == 0 ? view : lm.getChildAt(0);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return RecyclerView.NO_POSITION;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int extent = lm.pageExtent();
        if (extent <= 0 || lm.getItemCount() == 0) return RecyclerView.NO_POSITION;
        int page;
        // Only sideways paging is handled here: velocityY is ignored and
        // calculateDistanceToFinalSnap always returns 0 for the vertical distance, whereas
        // gcssloop's helper also pages vertically when its layout manager scrolls that way.
        if (velocityX > 0) page = lm.currentOffset() / extent + 1;
        else if (velocityX < 0) page = (lm.currentOffset() + extent - 1) / extent - 1;
        else page = lm.nearestPage();
        page = Math.max(0, Math.min(page, lm.pages() - 1));
        return page * lm.perPage();
    }
}
