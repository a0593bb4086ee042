/*
 * Declares the Retrofit endpoints behind the home, teacher, course, theme, exam, daily practice,
 * red pavilion and study plan screens, and each call returns a Deferred the caller awaits for a
 * CommonData wrapper around its bean. Form posts carry named fields, and GET calls carry query
 * parameters. Several list queries pack their filters into one "data" string built by the caller.
 * The only shared state is UserSession, read through default token, account and collegeName
 * arguments. Paths mix leading-slash and relative forms, so the base URL decides where the
 * relative ones land.
 */
package com.valdevik.zyjy.api

import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.AddressBean
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.ConfigBean
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.CourseTypeBean
import com.valdevik.zyjy.bean.ExamDetailBean
import com.valdevik.zyjy.bean.ExamListBean
import com.valdevik.zyjy.bean.ExamSubjectListBean
import com.valdevik.zyjy.bean.HomeClassicBean
import com.valdevik.zyjy.bean.HomeContentBean
import com.valdevik.zyjy.bean.HomeHotRecommendBean
import com.valdevik.zyjy.bean.HomeTeacherBean
import com.valdevik.zyjy.bean.MorePartsHistoryBean
import com.valdevik.zyjy.bean.PartsHistoryBean
import com.valdevik.zyjy.bean.RedPavilionBean
import com.valdevik.zyjy.bean.ResultsAnalysisBean
import com.valdevik.zyjy.bean.StudyPlanBean
import com.valdevik.zyjy.bean.TeacherDetailBean
import com.valdevik.zyjy.bean.TeacherListBean
import com.valdevik.zyjy.bean.ThemeBean
import com.valdevik.zyjy.bean.ThemeLearningBean
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface; default argument values are evaluated on every call, so token, account and
 * collegeName defaults read UserSession at call time, not once. Paths starting with "/"
 * resolve against the host root and drop any path in the base URL; paths without it append to that
 * path.
 */
interface HomeApi {
    /* 获取首页内容*/
    @FormUrlEncoded
    @POST("/index/getIndexVideo.action")
    fun homeCourseAsync(
        @Field("topnum") topnum: Int = 4
    ): Deferred<CommonData<HomeContentBean>>

    /**
     * Takes no arguments, so the request is just the root-relative path with no query string.
     */
    @GET("/index/getTeacher.action")
    fun homeTeacherAsync(

    ): Deferred<CommonData<HomeTeacherBean>>


    /**
     * The teacher code goes out as the "speaker_code" query parameter, and it has no default.
     */
    @GET("/api/selectDetails.action")
    fun teacherDetailAsync(@Query("speaker_code") speaker_code: String): Deferred<CommonData<TeacherDetailBean>>

    /* 获取首页内容*/
    @FormUrlEncoded
    @POST("/api/getAboutCourseType.action")
    fun getHomeDataAsync(
        @Field("typecode") typecode: String, @Field("topnum") topnum: Int = 4,
        @Field("topnums") topnums: Int = 20
    ): Deferred<CommonData<List<HomeContentBean.Data>>>

    /**
     * Relative path, so it is appended to any path in the base URL. The "num" field is required.
     */
    @FormUrlEncoded
    @POST("api/Thematic/topics.action")
    fun getHomeThemeDataAsync(@Field("num") num: Int): Deferred<CommonData<List<ThemeBean>>>
    /*首页课程*/

    @FormUrlEncoded
    @POST("web/getMoreCourse")
    fun moreCourseAsync(@Field("data") data: String): Deferred<CommonData<CourseListBean>>

    /**
     * The Kotlin names differ from the wire names: num is sent as "limit" and lecturer_code as
     * "CourseSpeak". The defaulted num sits between page and lecturer_code, so keeping the default
     * needs a named argument, e.g. getMainCourseAsync(1, lecturer_code = code) sends page=1,
     * limit=20.
     */
    @GET("/api/selectCourseByCourseSpeak.action")
    fun getMainCourseAsync(
        @Query("page") page: Int,
        @Query("limit") num: String = "20",
        @Query("CourseSpeak") lecturer_code: String
    ): Deferred<CommonData<List<CourseListBean.Data>>>

    /**
     * All filters travel in the single "data" form field. The server parses that string, so its
     * format is set by whoever builds it.
     */
    @FormUrlEncoded
    @POST("/api/selectTeacher.action")
    fun moreTeachersAsync(@Field("data") data: String): Deferred<CommonData<TeacherListBean>>


    /**
     * Calling with no arguments sends the current session's token, account and collegeName,
     * because each default is read from UserSession per call.
     */
    @FormUrlEncoded
    @POST("app/getCourseType")
    fun classficationAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("collegeName") collegeName: String = UserSession.getCollegeName()
    ): Deferred<CommonData<List<HomeClassicBean>>>

    /**
     * POST with no parameters and no form encoding, so no fields are sent.
     */
    @POST("api/Thematic/getKeyLists.action")
    fun getKeyListsAsync(): Deferred<CommonData<List<ThemeLearningBean>>>

    /**
     * topicName is sent as "TopicName"; limit defaults to "20".
     */
    @FormUrlEncoded
    @POST("api/Thematic/getVideo.action")
    fun getVideoListByZAsync(
        @Field("TopicName") topicName: String, @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<CourseListBean.Data>>>

    /**
     * The Kotlin parameter course_type is sent as the form field "t_course_type" and stays an Int.
     */
    @FormUrlEncoded
    @POST("VideoDetail/getFirstTypeImgList.action")
    fun getCourseTypeAsync(
        @Field("t_course_type") course_type: Int
    ): Deferred<CommonData<List<CourseTypeBean>>>

    /**
     * Unlike classficationAsync, this sends only token and account and uses a root-relative path,
     * but it decodes into the same HomeClassicBean list type.
     */
    @FormUrlEncoded
    @POST("/web/resourceStatistics")
    fun resourceStatisticsAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount()
    ): Deferred<CommonData<List<HomeClassicBean>>>

    /**
     * page is sent as "pageSize" and num as "infoNum". page has no default and follows the
     * defaulted token and account, so callers pass it by name, e.g. resultsAnalysisAsync(page = 1)
     * sends pageSize=1, infoNum=20.
     */
    @FormUrlEncoded
    @POST("app/getGadeCount")
    fun resultsAnalysisAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("pageSize")  page:Int ,
        @Field("infoNum") num: String = "20"

    ): Deferred<CommonData<List<ResultsAnalysisBean>>>


    /**
     * Uses the same endpoint name as homeHotRecommendAsync but without the leading slash. The two
     * reach the same URL only when the base URL has no path of its own.
     */
    @POST("web/getHotCourseType")
    fun getHotCourseTypeAsync(): Deferred<CommonData<List<HomeHotRecommendBean>>>


    /**
     * The result is declared as ArrayList rather than List, so callers get a mutable list type.
     */
    @POST("redpavilion/getProvinceList.action")
    fun getProvinceListAsync(): Deferred<CommonData<ArrayList<AddressBean>>>

    /**
     * None of the three fields has a default here, and limit is a String while page is an Int.
     */
    @FormUrlEncoded
    @POST("redpavilion/getRedPavilionByProvince.action")
    fun getRedPavilionAsync(
        @Field("limit") limit: String,
        @Field("page") page: Int,
        @Field("p_id") p_id: String
    ): Deferred<CommonData<List<RedPavilionBean>>>
/*精品推荐----*/

    @POST("/web/getHotCourseType")
    fun homeHotRecommendAsync(): Deferred<CommonData<List<HomeHotRecommendBean>>>

    /**
     * The Kotlin parameter num goes out as the form field "nums".
     */
    @FormUrlEncoded
    @POST("partyHistory/getPartyList.action")
    fun getDsCourseAsync(@Field("nums") num: Int): Deferred<CommonData<List<PartsHistoryBean.Data>>>


    /**
     * Only token defaults from the session, and no account is sent. typecode, sent as
     * "first_subject", and page come after the defaulted token, so callers either pass the token
     * positionally or name these arguments.
     */
    @FormUrlEncoded
    @POST("partyHistory/partyHistory.action")
    fun getDsCourseByTypeAsync(
        @Field("token") token: String = UserSession.getToken(),

        @Field("first_subject") typecode: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<MorePartsHistoryBean>>
/*
* 更多课程*/


    @FormUrlEncoded
    @POST("api/web/moreCourses")
    fun moreClassciCoursesAsync(@Field("data") data: String): Deferred<CommonData<List<CourseListBean.Data>>>

    /*全学科获取*/
    @POST("api/web/getCouresTypeAll")
    fun subjectAsync(): Deferred<CommonData<List<AllSubjectBean>>>
    /*考试列表接口*/

    @FormUrlEncoded
    @POST("api/web/moreCourses")
    fun getExamListAsync(@Field("data") data: String): Deferred<CommonData<List<ExamSubjectListBean.Exam>>>

    /*考试科目*/
    @FormUrlEncoded
    @POST("exam/getExamListBySubjectCode.action")
    fun getExamListBySubAsync(@Field("data") data: String): Deferred<CommonData<List<ExamListBean>>>
    /*应试宝典*/

    @FormUrlEncoded
    @POST("api/examcollect/getNotAnswerExamList.action")
    fun getNotAnswerExamListAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("page") page: Int,
        @Field("isNote") isnote: String
    ): Deferred<CommonData<List<ExamListBean>>>
    /*get订阅·每日考试列表*/

    @FormUrlEncoded
    @POST("practice/getDailyPracticeNew.action")
    fun getDailyPracticeNewAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount()

    ): Deferred<CommonData<ExamDetailBean>>

    /**
     * page is last and follows the defaulted limit, so callers keep the default of 20 only by
     * naming it, e.g. getDailyPracticeListAsync(page = 2).
     */
    @FormUrlEncoded
    @POST("practice/getDailyPracticeList.action")
    fun getDailyPracticeListAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("page") page: Int
    ): Deferred<CommonData<List<ExamDetailBean>>>
    /*每日考试获取列表*/

    @FormUrlEncoded
    @POST("exam/getExamListByTypeCode")
    fun getExamListByTypeCodeAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("exam_style") exam_style: String = "5",
        @Field("exam_type_code") exam_type_code: String,
        @Field("total_date") total_date: String,
        @Field("page") page: Int
    ): Deferred<CommonData<List<ExamListBean>>>

    /**
     * Returns a Deferred like the others despite lacking the Async suffix, and decodes into the
     * same ConfigBean as the open-list and static-resource calls.
     */
    @POST("/api/getBannerurl.action")
    fun getBanner( ): Deferred<CommonData<ConfigBean>>

    /**
     * Relative path with no parameters, and it shares the ConfigBean result type with getBanner.
     */
    @POST("user/getIsOpenList.action")
    fun getIsOpenListAsync( ): Deferred<CommonData<ConfigBean>>

    /*确定定时器预约时间*/

    @FormUrlEncoded
    @POST("/api/StudyPlan/addPlan.action")
    fun planAdd(@Field("setting_date") settingDate: String, @Field("title") title: String,
                @Field("body") body: String
    ,   @Field("token") token: String = UserSession.getToken()
    , @Field("account") account: String = UserSession.getAccount()  ): Deferred<CommonData<String>>

    /*预约定时*/
    @GET("/api/StudyPlan/showPlan.action")
    fun planAllData(@Query("page") page: Int=1,     @Query("limit") limit: Int=365): Deferred<CommonData<List<StudyPlanBean>>>

    // 3、编辑预约时间
    @GET("/api/StudyPlan/updatePlan.action")
    fun planApply(
        @Query("planid") planid: Int, @Query("title") title: String,
        @Query("body") body: String
    ): Deferred<CommonData<String>>

    /*删除记录*/
    @FormUrlEncoded
    @POST("/api/StudyPlan/deletePlan.action")
    fun planDelete( @Field("planid") planid: Int): Deferred<CommonData<String>>

    /**
     * Root-relative path with no parameters, and the response is decoded as ConfigBean.
     */
    @POST("/api/staticResource/getStaticResourceList.action")
    fun getStaticResourceListAsync(): Deferred<CommonData<ConfigBean>>
}
