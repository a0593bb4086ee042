/*
 * Shows a course's catalog as a single list with refresh, loading and load-more switched off, and
 * broadcasts the chosen entry on the Bus. The catalog is fetched once from VideoApi using the
 * course id in the arguments. If a play code was given, the entry whose video_code matches it is
 * scrolled to, marked as playing and sent with type 0. Otherwise the first entry is sent with type
 * 0. A user tap marks the tapped entry as playing and sends it with type 1, so sent entries differ
 * by type depending on whether they came from loading or from a tap.
 */
package com.valdevik.zyjy.main.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.eightbitlab.rxbus.Bus
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.CourseCatalogBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CourseCatalogAdapter
import com.valdevik.zyjy.addDivider

class CourseCatalogFragment : BaseListFragment() {
    companion object Factory {
        /**
         * code may be null; initView turns a null or missing play code into an empty string, which
         * selects the first-course branch.
         */
        fun newInstance(courseId: String, code: String?): CourseCatalogFragment {
            val fragment = CourseCatalogFragment()
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putString("playCode", code)
            fragment.arguments = bundle
            return fragment
        }
    }

    override var openRefresh = false
    override var openLoading = false
    override var openloadMore = false
    override fun layoutManager() = LinearLayoutManager(context)
    override val mAdapter = CourseCatalogAdapter()

    /**
     * Falls back to an empty string, and the catalog request is still sent with that empty id.
     */
    private val courseId: String by lazy {
        arguments?.getString("courseId") ?: ""
    }

    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var playCode: String

    override fun initView() {
        super.initView()
        playCode = arguments?.getString("playCode") ?: ""

        recyclerView.addDivider(mContext, 1F)
    }

    override fun loadData(refresh: Boolean) {
        loadCatalog()
    }

    override fun setListener() {
        // The tapped entry becomes the playing one and is sent with type 1, unlike the type 0 used
        // for the selection made on load.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setPlayingPosition(position)
            // type must be set before Bus.send so receivers see the value for this tap.
            mAdapter.data[position].type = 1
            Bus.send(mAdapter.data[position])
        }
    }

    private fun loadCatalog() {
        launchNet(api.courseCatalogAsync(courseId),
            object : NetCallback<CourseCatalogBean>(false) {
                override fun onSuccess(data: CourseCatalogBean) {
                    // With a play code set, only a matching entry is sent; if no video_code
                    // matches, nothing goes out on the Bus.
                    if (!TextUtils.isEmpty(playCode)) {
                        mAdapter.addData(data.courses)
                        // Select and play the entry whose video matches the requested play code
                        mAdapter.data.forEachIndexed { index, course ->
                            LogUtils.e("$playCode            ${course.video_code}")
                            // playCode is cleared after the first match, so only one entry is
                            // selected. For example, with codes a, b, b and playCode b, index 1
                            // matches and index 2 is then compared with an empty string. A later
                            // loadCatalog call would take the else branch.
                            if (playCode == course.video_code) {
                                recyclerView.scrollToPosition(index)
                                // The playing position changes before notifyDataSetChanged so the
                                // redraw shows the new highlight.
                                mAdapter.setPlayingPosition(index)
                                mAdapter.notifyDataSetChanged()
                                mAdapter.data[index].type = 0
                                Bus.send(mAdapter.data[index])
                                playCode = ""
                            }
                        }
                    } else {
                        // With no play code, the first course, if any, is selected and sent with type 0.
                        mAdapter.addData(data.courses)
                        // An empty catalog sends nothing, and indexing courses[0] is guarded by
                        // this check.
                        if (data.courses.isNotEmpty()) {
                            data.courses[0].type = 0
                            Bus.send(data.courses[0])
                        }
                    }
                    loadFinished(false)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }

            }, scope)
    }
}
