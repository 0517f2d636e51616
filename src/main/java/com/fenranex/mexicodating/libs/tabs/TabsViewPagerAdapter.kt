/*
 * Feeds a ViewPager with fragments and tab titles taken from one list of items. updateDataSet
 * replaces the list and notifies the pager.
 */
package com.fenranex.mexicodating.libs.tabs

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of fragments, each with its tab title.
 */
class TabsViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    class Item(val fragment: Fragment, val title: String)

    private var items: List<Item> = emptyList()

    fun updateDataSet(items: List<Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * getItem and getPageTitle index the list directly, so a position must be below getCount.
     */
    override fun getItem(position: Int): Fragment = items[position].fragment

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].title
}
