// Stand-in for the XTabLayout library (com.androidkun.xtablayout, not served): Material's TabLayout
// under the name this app uses (setupWithViewPager, tabMode, colours are TabLayout's own).
package com.androidkun.xtablayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * Passes context and attributes straight to TabLayout, adding no behaviour.
 */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TabLayout(context, attrs) {
    companion object {
        const val MODE_SCROLLABLE = TabLayout.MODE_SCROLLABLE
    }
}
