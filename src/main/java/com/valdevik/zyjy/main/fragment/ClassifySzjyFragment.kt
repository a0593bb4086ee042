/*
 * Loads subjects from ExamPaperApi for the code "zyjy01", gives each an icon from a fixed list by
 * position, and shows them in a vertical RecyclerView through ClassifySzjyAdapter. initView wires
 * the list to mAdapter, and initData fills mAdapter only when the request succeeds; the request
 * runs through launchNet with the fragment's scope.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.widget.GridSpacingItemDecoration
import com.valdevik.zyjy.main.adapter.ClassifySzjyAdapter

class ClassifySzjyFragment : BaseFragment() {

    /**
     * Ten icons, matched to subjects by position, so this order decides which subject gets which
     * icon.
     */
    private val icons: ArrayList<Int> = arrayListOf(
        R.mipmap.sizheng_tb0, R.mipmap.sizheng_tb1, R.mipmap.sizheng_tb2,
        R.mipmap.sizheng_tb3, R.mipmap.sizheng_tb4, R.mipmap.sizheng_tb5,
        R.mipmap.sizheng_tb6, R.mipmap.sizheng_tb7, R.mipmap.sizheng_tb8,
        R.mipmap.sizheng_tb9
    )

    /**
     * Created with the fragment, so initData and initView share the same adapter instance.
     */
    val mAdapter = ClassifySzjyAdapter()
    override fun getLayoutId(): Int {
        return R.layout.fragment_classify_szjy
    }

    override fun initData() {
        launchNet(
            RetrofitClient.instance.create(ExamPaperApi::class.java).getSunjectAsync("zyjy01"),
            object : NetCallback<List<AllSubjectBean>>() {
                override fun onSuccess(result: List<AllSubjectBean>) {
                    // With 12 subjects, indexes 0 to 9 take icons[0] to icons[9], while 10 and 11
                    // throw on the out-of-range index and both get icons[0].
                    result.forEachIndexed {
                            index: Int, allSubjectBean: AllSubjectBean ->
                        // falls back to the first icon when there are more subjects than icons
                        allSubjectBean.icon = try {

                            icons[index]
                        } catch (e: Exception) {
                            icons[0]

                        }
                    }
                    // addData appends, so a second successful load would add subjects after the
                    // earlier ones rather than replace them.
                    mAdapter.addData(result)
                }

            },
            scope
        )
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // A one-column spacing decoration, matching the single column of the linear layout.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridSpacingItemDecoration(1, 12, true))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
