/*
 * Binds each TestInfoActivity.Item to a row built from item_test_info by showing that item's image
 * resource in item_img; the base adapter supplies the holder and position.
 */
package com.melderen.ieqt.kaoshi.activity.means

import android.content.Context

import com.melderen.ieqt.kaoshi.adapter.BaseAdapter
import com.melderen.ieqt.kaoshi.adapter.ViewHolder
import com.melrivel.teacherexam.R

import java.util.ArrayList

class GridItemAdapter(list: ArrayList<TestInfoActivity.Item>, context: Context?) :
    BaseAdapter<TestInfoActivity.Item>(context, list, R.layout.item_test_info) {

    override fun bindItem(holder: ViewHolder, t: TestInfoActivity.Item, position: Int) {
        holder.setImageResource(R.id.item_img, t.res)
    }

}
