/*
 * Serves the given fragment instances to a ViewPager in list order; the page count is the list's
 * size, and getItem returns the stored instance rather than a new one.
 */
package com.melderen.ieqt.kaoshi.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages through a fixed list of fragments, one page per entry.
 */
class FragmentAdapter<T : Fragment>(fm: FragmentManager, private val fragments: List<T>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
