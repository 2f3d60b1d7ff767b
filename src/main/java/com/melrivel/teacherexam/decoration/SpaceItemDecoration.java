/*
 * Splits each column gap between the two cells beside it, so every cell gives up the same total
 * width. Each cell's offsets are a share of the gap set by its column, and only rows after the
 * first get a top gap.
 */
package com.melrivel.teacherexam.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: horizontalSpace between columns and verticalSpace
 * between rows, none at the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int spanCount, int horizontalSpace, int verticalSpace) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative position comes for a view with no adapter position, such as one being
        // removed; it gets no offsets.
        if (position < 0) return;
        int column = position % spanCount;
        // Example: with spanCount 3 and horizontalSpace 30, column 0 gets left 0 and right 20,
        // column 1 gets 10 and 10, and column 2 gets 20 and 0. Every cell gives up 20, and each
        // gap adds up to 30.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Positions below spanCount form the first row, so no gap sits above the grid.
        if (position >= spanCount) outRect.top = verticalSpace;
    }
}
