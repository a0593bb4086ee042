/*
 * Builds a home screen: a header with an image carousel, shortcut tiles and two topic images,
 * above a list that mixes a teacher entry, theme entries and three course groups. The carousel
 * data is fetched once from initView, and the config it returns is kept in UserSession and read
 * again when a slide is tapped. The list is filled by a chain of requests (teacher, then themes,
 * then courses), each started from the previous one's success, so entries arrive in that order and
 * any failure ends the chain with the error view. Pull-to-refresh empties the list and reruns the
 * chain, and the carousel autoplays only between onStart and onStop.
 */
package com.valdevik.zyjy.main.fragment

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.ConfigBean
import com.valdevik.zyjy.bean.HomeBean
import com.valdevik.zyjy.bean.HomeContentBean
import com.valdevik.zyjy.bean.HomeTeacherBean
import com.valdevik.zyjy.bean.ThemeBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.ClassicListActivity
import com.valdevik.zyjy.main.activity.DataRetrievalActivity
import com.valdevik.zyjy.main.activity.MyLearningActivity
import com.valdevik.zyjy.main.activity.PartysHistoryActivity
import com.valdevik.zyjy.main.activity.StudyPlanActivity
import com.valdevik.zyjy.main.activity.TeacherListActivity
import com.valdevik.zyjy.main.activity.ThemeActivity
import com.valdevik.zyjy.main.activity.ThemeLearningActivity
import com.valdevik.zyjy.main.activity.WebUrlActivity
import com.valdevik.zyjy.main.adapter.BannerAdapter
import com.valdevik.zyjy.main.adapter.HomeAdapter
import kotlinx.android.synthetic.main.fragment_home_select.*
import kotlinx.android.synthetic.main.head_home.view.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * Serves as its own carousel click listener, which setListener registers on the header's banner.
 */
class HomeSelectFragment : BaseFragment(), OnBannerListener<String> {

    /**
     * Created on first use, so the Retrofit service is built only when the first request runs.
     */
    private val homeApi: HomeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    /**
     * Local images handed out in order to every other course entry in loadHomeContent; once all
     * six are used, later entries get none.
     */
    private val bannerImages = arrayListOf(
        R.mipmap.home_banner1,
        R.mipmap.home_banner2,
        R.mipmap.home_banner3,
        R.mipmap.home_banner4,
        R.mipmap.home_banner5,
        R.mipmap.home_banner6
    )
    /**
     * Passed to the carousel adapter in setupBanner and filled by loadBanner in banner_list order,
     * which is the order OnBannerClick relies on when it indexes by slide position.
     */
    private val bannerUrls = arrayListOf<String>()
    /**
     * Inflated lazily with no parent; initView attaches it as the list header, and every header
     * lookup in this class goes through it.
     */
    private val headView: View by lazy { View.inflate(mContext, R.layout.head_home, null) }
    /**
     * Holds the config's home_topic entries; the two topic images read indices 0 and 1 from it
     * when tapped.
     */
    private val homeTopics= arrayListOf<ConfigBean.Banner>()
    private val homeAdapter by lazy {
        HomeAdapter()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_select
    }


    /**
     * Starts only the list chain; loadBanner is called from initView and is not rerun on refresh.
     */
    override fun initData() {
        loadTeacher()
    }
    override fun initView() {
        registerLoadingLoadsir(mSmartRefreshLayout)
        setupBanner()   // 轮播图
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = homeAdapter
        // Added before any data arrives, so it stays above every entry the chain appends.
        homeAdapter.addHeaderView(headView)
        // Only refresh is enabled, since the chain adds all entries in one pass.
        mSmartRefreshLayout.setEnableLoadMore(false)
         mSmartRefreshLayout.setOnRefreshListener {
             // Clearing first keeps the chain from appending a second copy of every entry; setList
             // tells the list at once, as it may scroll before the chain answers. The banner is not
             // reloaded on refresh.
             homeAdapter.setList(null)
            initData()
        }
        loadBanner()
    }

    override fun onStart() {
        super.onStart()
        // Autoplay runs only while the fragment is started; onStop halts it.
        headView.banner.start()
    }

    override fun onStop() {
        super.onStop()
        headView.banner.stop()
    }

    override fun setListener() {
        headView.findViewById<Banner<String, BannerAdapter>>(R.id.banner).setOnBannerListener(this)
        headView.ll_theme.setOnClickListener {
            startActivity<ThemeLearningActivity>()
        }
        headView.ll_my_course.setOnClickListener {
            startActivity<MyLearningActivity>()
        }
        headView.ll_results_analysis.setOnClickListener {
            startActivity<TeacherListActivity>()

        }
        headView.ll_study_plan.setOnClickListener {
            startActivity<StudyPlanActivity>()
        }
        headView.ll_data_retrieval.setOnClickListener {
            startActivity<DataRetrievalActivity>()
        }

        headView.theme_1.setOnClickListener{
            // A topic with no topic_name is ignored on tap.
            if(TextUtils.isEmpty(homeTopics[0].topic_name)) return@setOnClickListener
            ThemeActivity.launch(mContext,homeTopics[0].topic_name,homeTopics[0].banner_title,homeTopics[0].banner_content_url)
        }
        headView.theme_2.setOnClickListener{
            if(TextUtils.isEmpty(homeTopics[1].topic_name)) return@setOnClickListener
            ThemeActivity.launch(mContext,homeTopics[1].topic_name,homeTopics[1].banner_title,homeTopics[1].banner_content_url)
        }
    }


    // 加载轮播数据
    private fun loadBanner() {
        launchNet(homeApi.getBanner(),object : NetCallback<ConfigBean>() {
            override fun onSuccess(result: ConfigBean) {
                // Saved so that OnBannerClick can later look up the tapped slide's target in this
                // same banner_list.
                UserSession.setConfig(result)
                for (item in result.banner_list) {
                    // Each banner_url is a relative path joined to the fixed mobile base address
                    // and appended in list order.
                    bannerUrls.add("http://www.portal.example/mobile/" + item.banner_url)
                }
                headView.banner.adapter.notifyDataSetChanged()

                // 首页的两个专题
                if(result.home_topic.isNullOrEmpty()) return
                for(item in result.home_topic){LogUtils.e("链接：","http://www.portal.example/mobile/" + item.banner_url)}
                // Cleared first so the list holds only this response's topics.
                homeTopics.clear()
                homeTopics.addAll(result.home_topic)
                // Each topic image is shown only when its entry exists; for example, a one-item
                // home_topic shows theme_1 and leaves theme_2 untouched.
                if(homeTopics.size>=1) {headView.theme_1.visibility= View.VISIBLE;headView.theme_1.loadImage("http://www.portal.example/mobile/"+homeTopics[0].banner_url)}
                if(homeTopics.size>=2) {headView.theme_2.visibility= View.VISIBLE;headView.theme_2.loadImage("http://www.portal.example/mobile/"+homeTopics[1].banner_url)}
            }
        }, scope)
    }
    // 加载首页精选课程内容
    private fun loadHomeContent() {
        launchNet(homeApi.homeCourseAsync(), object : NetCallback<HomeContentBean>() {
            override fun onSuccess(result: HomeContentBean) {
                // Ends the pull-to-refresh animation after 100 ms, whether or not this load came
                // from a pull.
                mSmartRefreshLayout.finishRefresh(100)
                // 思政教育
                result.IdeologicaEducation.forEachIndexed { index, item ->
                    item.is_show_title = index == 0
                    // The index check above sets is_show_title only on each group's first entry,
                    // so the group heading appears once; the three groups differ only in heading
                    // image, line and button background, and each entry is wrapped as list type 2.
                    item.titleImg = R.mipmap.ic_home_szjy
                    item.line = R.mipmap.ic_home_red
                    item.bt_bg = R.mipmap.ic_home_bg_red
                    homeAdapter.addData(HomeBean(2, course = item))
                }

                // 职业技能
                result.ProfessionalKnowledge.forEachIndexed { index, item ->
                    item.is_show_title = index == 0
                    item.titleImg = R.mipmap.ic_home_zyjn
                    item.line = R.mipmap.ic_home_blue
                    item.bt_bg = R.mipmap.ic_home_bg_blue
                    homeAdapter.addData(HomeBean(2, course = item))
                }

                // 职业知识
                result.VocationalSkills.forEachIndexed { index, item ->
                    item.is_show_title = index == 0
                    item.titleImg = R.mipmap.ic_home_zyzs
                    item.line = R.mipmap.ic_home_yellow
                    item.bt_bg = R.mipmap.ic_home_bg_yellow
                    homeAdapter.addData(HomeBean(2, course = item))
                }

                // Counts the bannerImages already handed out, so each image goes to at most one
                // entry.
                var i = 0
                homeAdapter.data.forEachIndexed { index, bean ->
                    if(index!=0){
                        try {
                            // Odd data positions after the first get the next image; with the
                            // teacher at 0 and four themes at 1 to 4, courses start at 5, so
                            // positions 5, 7 and 9 get images 0, 1 and 2.
                            if((index and 1) == 1 ){
                                // A teacher or theme entry has no course, so this throws before i
                                // grows and the catch moves on; once i reaches 6, bannerImages[i]
                                // throws the same way.
                                bean.course!!.bottom_img = bannerImages[i]
                                bean.course!!.is_show_bottom = true
                                i++
                            }
                        }catch (e:Exception){
                        }
                    }
                }
                // Reached only at the end of a fully successful chain.
                showSuccess()
            }

            // A failure here leaves the teacher and theme entries already added in the list.
            override fun onError(e: RequestException) {
                mSmartRefreshLayout.finishRefresh(100)
                showError()
            }
        }, scope)
    }

    private fun loadTeacher(){
        launchNet(homeApi.homeTeacherAsync(), object : NetCallback<HomeTeacherBean>() {
            override fun onSuccess(result: HomeTeacherBean) {
                // Added first, as type 3, so after a refresh cleared the list it sits at data
                // index 0.
                homeAdapter.addData(HomeBean(3, teacher = result))
                // The theme request starts only after this one succeeds.
                loadThemes()
            }
            override fun onError(e: RequestException) {
                mSmartRefreshLayout.finishRefresh(100)
                showError()
            }
        }, scope)
    }

    private fun loadThemes(){
        // Each theme in the reply becomes a type 6 entry after the teacher; an empty reply adds
        // none and still moves on to the courses.
        launchNet(homeApi.getHomeThemeDataAsync(4), object : NetCallback<List<ThemeBean>>() {
            override fun onSuccess(result: List<ThemeBean>) {
                for(item in result) homeAdapter.addData(HomeBean(6, theme = item))
                loadHomeContent()
            }
            override fun onError(e: RequestException) {
                mSmartRefreshLayout.finishRefresh(100)
                showError()
            }
        }, scope)
    }


    private fun setupBanner() {
        // Binds the bannerUrls list while it is still empty, so slides appear only once loadBanner
        // fills it and notifies the adapter.
        headView.findViewById<Banner<String, BannerAdapter>>(R.id.banner).setAdapter(BannerAdapter(bannerUrls,6))
        headView.banner.setOrientation(RecyclerView.HORIZONTAL)
            .setIndicator(CircleIndicator(activity))
            .setIndicatorSelectedColorRes(R.color.white)
            .setIndicatorMargins(
            IndicatorConfig.Margins(BannerUtils.dp2px(10f).toInt()))
    }


    override fun OnBannerClick(data: String?, position: Int) {
        // Taps before loadBanner has stored a config do nothing.
        val config = UserSession.getConfig()?: return
        // Position indexes banner_list directly, which matches because bannerUrls was built from
        // it in the same order; an is_skip value other than "1" to "4" does nothing.
        when (config.banner_list[position].is_skip) {
            "1" -> {
                ThemeActivity.launch(mContext,
                    config.banner_list[position].topic_name,
                    config.banner_list[position].banner_title,
                    config.banner_list[position].banner_content_url
                )
            }
            "2" -> ClassicListActivity.launch(mContext, "", "全部")
            "3" -> PartysHistoryActivity.start(mContext) // 党史
            "4" ->  // 网页
                WebUrlActivity.start(mContext, config.banner_list[position].line_url)
        }

    }

}
