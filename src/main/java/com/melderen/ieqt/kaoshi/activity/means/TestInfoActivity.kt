/*
 * Shows the 考试服务 screen: a debounced back button that calls doOnBackPressed and a grid of five
 * fixed images fed through GridItemAdapter. init builds the list and hands it to the adapter,
 * which reads each Item's res to draw its image.
 */
package com.melderen.ieqt.kaoshi.activity.means

import android.widget.Checkable

import com.melderen.ieqt.kaoshi.ad.AdActivity
import com.melderen.ieqt.kaoshi.util.click.ClickTimeUtil
import com.melrivel.teacherexam.R

import kotlinx.android.synthetic.main.activity_test_info.*

class TestInfoActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_test_info
    }

    override fun init() {

        topBar.setTitle("考试服务")
        topBar.addLeftBackImageButton().setOnClickListener { view ->
            // 200ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // Same 200 ms rule as the other screens: a tap within 200 ms of the last handled tap
            // on this view is ignored unless the view is Checkable.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(view) > 200L || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, currentTimeMillis)
                doOnBackPressed()
            }
        }

        val list = ArrayList<Item>().apply {
            add(Item(R.mipmap.ic_test_info_item1))
            add(Item(R.mipmap.ic_test_info_item2))
            add(Item(R.mipmap.ic_test_info_item3))
            add(Item(R.mipmap.ic_test_info_item4))
            add(Item(R.mipmap.ic_test_info_item5))
        }

        val adapter = GridItemAdapter(list, mContext)
        grid_view.adapter = adapter
        grid_view.setOnItemClickListener { parent, view, position, id ->

        }

    }

    // Holds one grid image id; two Items are equal exactly when their res ids match, and hashCode
    // returns res itself so equal Items always hash alike.
    class Item {

        /**
         * 图片资源
         */
        val res: Int

        constructor(res: Int) {
            this.res = res
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Item) {
                return false
            }
            return res == other.res
        }

        override fun hashCode(): Int {
            return res
        }

        override fun toString(): String {
            return "Item(res=$res)"
        }

    }

}
