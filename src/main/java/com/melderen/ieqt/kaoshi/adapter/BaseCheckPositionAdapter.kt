/*
 * Keeps the index of one selected row and redraws only the rows whose selection changed.
 */
package com.melderen.ieqt.kaoshi.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list with one selected row. The selection starts at the first row; subclasses draw it in
 * convert by comparing a row's position with [checkPosition].
 */
abstract class BaseCheckPositionAdapter<T, VH : BaseViewHolder>(@LayoutRes layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, VH>(layoutResId, data) {

    /** Position of the selected row. */
    var checkPosition = 0

    /**
     * Selects [position] and redraws the old and the new row.
     * @return false when that row was already selected (nothing changes), true otherwise.
     */
    fun checkPosition(position: Int): Boolean {
        if (position == checkPosition) return false
        val old = checkPosition
        checkPosition = position
        // Positions outside the list are skipped, so a stale or negative index is never redrawn.
        // With 5 rows, moving from 0 to 3 redraws rows 0 and 3 and returns true; asking for 3
        // again returns false.
        if (old in 0 until itemCount) notifyItemChanged(old)
        if (position in 0 until itemCount) notifyItemChanged(position)
        return true
    }
}
