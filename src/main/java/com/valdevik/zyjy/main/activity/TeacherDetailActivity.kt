/*
 * Shows one lecturer's profile as a list header above a paged list of that lecturer's courses,
 * keyed by the speaker code passed in through start. Each loadData call fires two independent
 * requests in the activity's scope. The profile request fills the header. The course request
 * appends a page to CourseListAdapter and reports to loadFinished whether more pages may follow.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.TeacherDetailBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.adapter.CourseListAdapter
import com.valdevik.zyjy.orDefault

//名师导航详情
class TeacherDetailActivity : BaseListActivity() {


    companion object {
        /**
         * Stores the code under the "speakerCode" extra key, which speakerCode reads back, so the
         * two keys must stay identical.
         */
        fun start(context: Context, speakerCode: String) {
            val intent = Intent(context, TeacherDetailActivity::class.java)
            intent.putExtra("speakerCode", speakerCode)
            context.startActivity(intent)
        }
    }

    /**
     * Null when the extra is absent. In that case the course request sends an empty lecturer code,
     * while the profile request passes the null through.
     */
    private val speakerCode by lazy { intent.getStringExtra("speakerCode") }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override val mAdapter = CourseListAdapter()

    /**
     * Inflated without a parent so the adapter can own it as a header. It is lazy, so every
     * findViewById below works on this single instance.
     */
    private val headView by lazy { View.inflate(activity, R.layout.head_teacher_detail, null) }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("名师导航")
        mAdapter.addHeaderView(headView)
    }

    override fun loadData(isRefresh: Boolean) {
        // Runs on every load, next pages included, so the profile is requested again with each
        // page.
        loadTeacherDetail()

        launchNet(api.getMainCourseAsync(currentPage, lecturer_code = speakerCode ?: ""), object : NetCallback<List<CourseListBean.Data>>(loadDialog = false) {
            override fun onSuccess(result: List<CourseListBean.Data>) {

                // A refresh drops the old rows before the new page is appended; a paging load only
                // appends.
                if (isRefresh) {
                    mAdapter.data.clear()
                }
                mAdapter.addData(result)
                // An empty page tells the base list that no further pages remain.
                loadFinished(result.isNotEmpty())
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // A failed page also ends loading and is reported the same way as an empty page.
                loadFinished(false)
            }
        }, scope)
    }

    //加载名师详情
    private fun loadTeacherDetail() {
        launchNet(api.teacherDetailAsync(speakerCode), object : NetCallback<TeacherDetailBean>() {
            override fun onSuccess(result: TeacherDetailBean) {
                headView.findViewById<ImageView>(R.id.img_avatar).loadImage(imageUrl(result.coueselec.speaker_introdufirstphoto))
                headView.findViewById<TextView>(R.id.tv_title).text = result.coueselec.speaker_name
                // orDefault fills blank fields with a placeholder. Even so, each of the four
                // optional rows below, label and value together, is passed to gone when its source
                // field is empty.
                headView.findViewById<TextView>(R.id.tv_grjj).text = result.coueselec.speaker_introdufirst.orDefault("暂无信息")
                headView.findViewById<TextView>(R.id.tv_zwzc).text = result.coueselec.position_title.orDefault("暂无信息")
                headView.findViewById<TextView>(R.id.tv_yjly).text = result.coueselec.research_areas.orDefault("暂无信息")
                headView.findViewById<TextView>(R.id.tv_yjcg).text = result.coueselec.research_results.orDefault("暂无信息")
                headView.findViewById<TextView>(R.id.tv_hjqk).text = result.coueselec.awards.orDefault("暂无信息")

                if (TextUtils.isEmpty(result.coueselec.position_title)) {
                    gone(headView.findViewById(R.id.tv_zwzc_text), headView.findViewById(R.id.tv_zwzc))
                }
                if (TextUtils.isEmpty(result.coueselec.research_areas)) {
                    gone(headView.findViewById(R.id.tv_yjly), headView.findViewById(R.id.tv_yjly_text))
                }
                if (TextUtils.isEmpty(result.coueselec.research_results)) {
                    gone(headView.findViewById(R.id.tv_yjcg_text), headView.findViewById(R.id.tv_yjcg))
                }
                if (TextUtils.isEmpty(result.coueselec.awards)) {
                    gone(headView.findViewById(R.id.tv_hjqk_text), headView.findViewById(R.id.tv_hjqk))
                }
            }
        }, scope)
    }

    override fun setListener() {
        // Chooses the branch from the current visibility of ll_other. When it is shown, the
        // introduction is cut to 3 lines, ll_other becomes GONE and the arrow points down.
        // Otherwise the introduction gets up to 100 lines, the extra rows appear and the arrow
        // points up.
        headView.findViewById<ImageView>(R.id.img_more).setOnClickListener {
            if (headView.findViewById<LinearLayout>(R.id.ll_other).visibility == View.VISIBLE) {
                headView.findViewById<TextView>(R.id.tv_grjj).maxLines=3
                headView.findViewById<LinearLayout>(R.id.ll_other).visibility = View.GONE
                headView.findViewById<ImageView>(R.id.img_more).setImageResource(R.mipmap.ic_arrow_down)
            } else {
                headView.findViewById<TextView>(R.id.tv_grjj).maxLines=100
                headView.findViewById<LinearLayout>(R.id.ll_other).visibility = View.VISIBLE
                headView.findViewById<ImageView>(R.id.img_more).setImageResource(R.mipmap.ic_arrow_top)
            }
        }
    }
}
