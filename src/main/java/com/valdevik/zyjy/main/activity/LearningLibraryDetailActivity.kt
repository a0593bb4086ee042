/*
 * Shows one textbook's detail in three tabbed pages. The screen starts with a loading view,
 * requests the detail by the code passed in, then builds a pager with three
 * LearningLibraryFragment pages over the same bean (1, 2 and 3) and links the tab bar. It reuses
 * activity_teacher_list, which provides the pager and the tab bar.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.LearningLibraryDetailBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.fragment.LearningLibraryFragment
import kotlinx.android.synthetic.main.activity_teacher_list.*

/**
 * 教材详情：简介、目录、特色三页
 */
class LearningLibraryDetailActivity : BaseActivity() {
    companion object {
        /**
         * Both extras are needed: the code for the request, the name for the title.
         */
        fun launch(context: Context, textbookCode: String, textbookName: String) {
            context.startActivity(Intent(context, LearningLibraryDetailActivity::class.java)
                .putExtra("textbookCode", textbookCode)
                .putExtra("textbookName", textbookName))
        }
    }

    override fun getContentView(): Int = R.layout.activity_teacher_list

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        // The title comes from the extra and is empty when the extra is missing.
        setToolbar(intent.getStringExtra("textbookName") ?: "", true)
        // Registered before the request starts, so the loading view covers the screen until
        // showSuccess.
        registerLoadingLoadsir()
    }

    override fun initData() {
        // A missing code is sent as an empty string; the server's answer then goes through
        // NetCallback like any other.
        launchNet(RetrofitClient.instance.create(VideoApi::class.java)
            .getTexBookDetailAsync(intent.getStringExtra("textbookCode") ?: ""),
            object : NetCallback<LearningLibraryDetailBean>() {
                override fun onSuccess(result: LearningLibraryDetailBean) {
                    // The pager is built only after the detail arrives, because every page is
                    // created from the result.
                    mViewPager.adapter = CommonPagerAdapter(supportFragmentManager)
                        .addData(LearningLibraryFragment.create(1, result), "简介")
                        .addData(LearningLibraryFragment.create(2, result), "目录")
                        .addData(LearningLibraryFragment.create(3, result), "特色")
                    // Linked after the adapter is set, so the tabs take the page titles.
                    xTabLayout.setupWithViewPager(mViewPager)
                    // Shown only on success; the error path is left to NetCallback.
                    showSuccess()
                }
            }, scope)
    }
}
