/*
 * Fills a teacher profile screen with the research areas, research results and position title that
 * HomeApi returns for the speaker code in the fragment arguments. initData sends one request. On
 * success it writes each field into its TextView, passing each one through orDefault with the same
 * fallback text.
 */
package com.valdevik.zyjy.main.fragment

import android.widget.TextView
import com.google.gson.Gson
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.TeacherDetailBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.orDefault

class TeacherInfoFragment : BaseFragment() {
    companion object {

    }

    private val api: HomeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    /**
     * This is null when no speakerCode argument was set, and the request then sends an empty
     * string.
     */
    private val speakerCode: String? by lazy { arguments?.getString("speakerCode") }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_info
    }

    override fun initData() {
        val view= HashMap<String,String?>()
        view["token"] = UserSession.getToken()
        view["account"] = UserSession.getAccount()
        view["page"] = "1"
        view["limit"] = "20"
        view["istopunvise"] = UserSession.getIstopunvise()
        view["speakerCode"] = speakerCode ?: ""
        val json=Gson().toJson(view)
        launchNet(api.teacherDetailAsync(speakerCode ?: ""), object : NetCallback<TeacherDetailBean>() {
            override fun onSuccess(result: TeacherDetailBean) {
                // requireView is needed because this runs when the response arrives, and it throws
                // if the fragment's view no longer exists by then.
                requireView().findViewById<TextView>(R.id.tv_yjly).text = result.research_areas.orDefault("暂无信息")
                requireView().findViewById<TextView>(R.id.tv_yjcg).text = result.research_results.orDefault("暂无信息")
                requireView().findViewById<TextView>(R.id.tv_zyzz).text = result.position_title.orDefault("暂无信息")
            }
        }, scope)
    }

}
