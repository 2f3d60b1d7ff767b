/*
 * Caches a cell's child views by id in a SparseArray, so repeated binding avoids findViewById.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.util.SparseArray
import android.view.View
import android.widget.ImageView

/** The views of one [BaseAdapter] cell, looked up once by id. */
class ViewHolder(val itemView: View) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast is unchecked: asking for the wrong view type fails only where the caller uses
        // the result as that type.
        return view as V
    }

    fun setImageResource(id: Int, res: Int): ViewHolder {
        getView<ImageView>(id).setImageResource(res)
        return this
    }
}
