/*
 * Turns a list into GridView or ListView cells. Each cell reuses the recycled view and its cached
 * holder, so its layout is inflated once and each child view is looked up once.
 */
package com.melderen.ieqt.kaoshi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.ArrayList

/**
 * A list adapter for GridView/ListView: each cell is inflated from [layoutId] once, kept with a
 * [ViewHolder] in its tag, and filled by [bindItem].
 */
abstract class BaseAdapter<T>(
    protected val context: Context?,
    protected val list: ArrayList<T>,
    private val layoutId: Int
) : android.widget.BaseAdapter() {

    abstract fun bindItem(holder: ViewHolder, t: T, position: Int)

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): T = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A null context falls back to the parent's, so the adapter can be built without one.
        val view = convertView ?: LayoutInflater.from(context ?: parent.context).inflate(layoutId, parent, false)
        // A recycled view whose tag is not a ViewHolder gets a new holder stored in its tag.
        val holder = view.tag as? ViewHolder ?: ViewHolder(view).also { view.tag = it }
        bindItem(holder, getItem(position), position)
        return view
    }
}
