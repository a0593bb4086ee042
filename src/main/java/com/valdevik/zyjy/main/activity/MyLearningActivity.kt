/*
 * Shows the user's learning as two tabs, courses and papers, in a pager on the shared
 * activity_teacher_list layout.
 */
package com.valdevik.zyjy.main.activity

import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.main.fragment.MyLearningCourseFragment
import com.valdevik.zyjy.main.fragment.MyLearningExamFragment
import kotlinx.android.synthetic.main.activity_teacher_list.*

//我的学习：课程、试卷
class MyLearningActivity : BaseActivity() {

    // Lazy, so supportFragmentManager is first read once the activity exists.
    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }

    override fun getContentView() = R.layout.activity_teacher_list

    override fun hasToolbar() = true

    override fun initView() {
        setToolbar(getString(R.string.my_learning), true)
        mViewPager.adapter = mAdapter
        // The pages are added after the adapter is attached, so notifyDataSetChanged is needed for
        // the pager to see them.
        mAdapter.addData(MyLearningCourseFragment(), getString(R.string.my_learning_course))
            .addData(MyLearningExamFragment(), getString(R.string.my_learning_exam))
            .notifyDataSetChanged()
        // Set up last, so the tabs are built from the two titles.
        xTabLayout.setupWithViewPager(mViewPager)
    }
}
