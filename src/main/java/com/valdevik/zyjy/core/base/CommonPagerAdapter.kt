/*
 * Keeps fragments and titles in two parallel lists that addData fills together, so one position
 * indexes both. With the resume-only-current behaviour, only the page on screen reaches RESUMED.
 */
package com.valdevik.zyjy.core.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of titled fragments, in the order they are added.
 */
class CommonPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * Returns this, so the pages can be chained while the adapter is built.
     */
    fun addData(fragment: Fragment, title: String): CommonPagerAdapter {
        fragments.add(fragment)
        titles.add(title)
        return this
    }

    /**
     * Returns the same fragment instance every time; an index past the added pages throws.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
