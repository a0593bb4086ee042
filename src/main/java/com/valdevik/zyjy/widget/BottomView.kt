package com.valdevik.zyjy.widget

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valdevik.zyjy.R

/**
 * The bottom tab bar: one button a tab, added in order with its title, its selected and
 * unselected icons and its page; setupWithViewPager then joins the buttons to the pages.
 */
class BottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {
    /**
     * Pages are kept in the order their buttons were added, so a button's child index is its page
     * index.
     */
    private val fragments = ArrayList<Fragment>()

    init {
        orientation = HORIZONTAL
    }

    fun addRadioButton(title: String, selectedIcon: Int, unselectedIcon: Int, fragment: Fragment): BottomView {
        // 24dp in pixels, for example 72 at density 3.
        val size = (24 * resources.displayMetrics.density).toInt()
        val icon = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), ContextCompat.getDrawable(context, selectedIcon))
            // The empty state set matches every state, so it has to come after the checked entry
            // to apply only when the button is unchecked.
            addState(intArrayOf(), ContextCompat.getDrawable(context, unselectedIcon))
            setBounds(0, 0, size, size)
        }
        val button = RadioButton(context).apply {
            // A unique id lets the RadioGroup track the checked button and lets findViewById find
            // it again in the listener.
            id = generateViewId()
            text = title
            textSize = 11f
            gravity = Gravity.CENTER
            // Removes the radio circle, so only the top icon and the title show.
            buttonDrawable = null
            setCompoundDrawables(null, icon, null, null)
            setTextColor(ContextCompat.getColorStateList(context, R.color.tab_text))
        }
        // Width 0 with weight 1 gives every button an equal share of the bar.
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        fragments.add(fragment)
        return this
    }

    fun setupWithViewPager(pager: ViewPager, fm: FragmentManager) {
        // Keeps every page alive, so switching tabs does not recreate the fragments' views.
        pager.offscreenPageLimit = fragments.size
        // With this behavior only the current page is resumed; the others stay started.
        pager.adapter = object : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = fragments[position]
            override fun getCount() = fragments.size
        }
        // Maps the checked id back to its child index and jumps to that page without animation.
        setOnCheckedChangeListener { _, id -> pager.setCurrentItem(indexOfChild(findViewById(id)), false) }
        // Checking the first button fires the listener just set, which opens page 0; at least one
        // button must have been added.
        check(getChildAt(0).id)
    }
}
