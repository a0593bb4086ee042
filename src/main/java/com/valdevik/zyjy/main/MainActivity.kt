/*
 * Builds the app's main screen: it starts Bugly crash reporting, fills a bottom tab bar with five
 * labelled tabs, each with two icons and its own fragment, and binds that bar to a pager using the
 * activity's fragment manager. Once the views are set up it asks for a permission. The back key is
 * handled so that the app closes only on a second press within two seconds.
 */
package com.valdevik.zyjy.main

import android.Manifest.permission
import android.view.KeyEvent
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.hzh.fast.permission.FastPermission
import com.hzh.fast.permission.callback.PermissionCallback
import com.tencent.bugly.Bugly
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.main.fragment.ClassifyFragment
import com.valdevik.zyjy.main.fragment.ExamCenterFragment
import com.valdevik.zyjy.main.fragment.HomeFragment
import com.valdevik.zyjy.main.fragment.LearningFragment
import com.valdevik.zyjy.main.fragment.MineFragment
import com.valdevik.zyjy.widget.BottomView
import com.valdevik.zyjy.widget.NoScrollViewPager

class MainActivity : BaseActivity() {
    /**
     * Time in ms of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private var lastBackPressed: Long = 0

    override fun getContentView(): Int = R.layout.activity_main

    class PermissionCallbackImpl : PermissionCallback {
        override fun onDenied(deniedList: MutableList<String>?) {
        }

        override fun onGranted() {
        }
    }

    override fun initView() {
        //初始化bugly
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)
        // Each addRadioButton call returns the BottomView so the calls chain; setupWithViewPager
        // runs last, after all five tabs are added.
        findViewById<BottomView>(R.id.mBottomView).addRadioButton(
                "首页", R.mipmap.top_1_1, R.mipmap.top_1, HomeFragment())
                .addRadioButton("分类导航", R.mipmap.top_2_2, R.mipmap.top_2, ClassifyFragment())
                .addRadioButton("试卷中心", R.mipmap.top_3_3, R.mipmap.top_3, ExamCenterFragment())
                .addRadioButton("学习进展", R.mipmap.top_4_4, R.mipmap.top_4, LearningFragment())
                .addRadioButton("我的", R.mipmap.top_5_5, R.mipmap.top_5, MineFragment())
                .setupWithViewPager(findViewById<NoScrollViewPager>(R.id.mViewPager), supportFragmentManager)

        // Runs after the tab bar and pager are bound.
        requestPermission()


    }

    private fun requestPermission() {
        //申请权限
        LogUtils.e("开始申请")
        val mPermissionCallbackImpl = PermissionCallbackImpl()
        FastPermission.request(this, mPermissionCallbackImpl, arrayOf(permission.RECEIVE_BOOT_COMPLETED))
    }


    //按两次退出
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only back-key down events are handled here; all other keys go straight to super.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: with a press at 10000 ms and lastBackPressed 0, the gap is over 2000, so
            // the toast shows and 10000 is stored; a press at 11500 (gap 1500) exits; a press at
            // 13000 instead (gap 3000) would show the toast again.
            if (System.currentTimeMillis() - lastBackPressed > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastBackPressed = System.currentTimeMillis()

                // Returning true consumes the press, so the default back action does not close
                // this activity.
                true
            } else {
                // Finishes every activity in the stack, then lets super handle the key as usual.
                ActivityUtils.finishAllActivities()
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
