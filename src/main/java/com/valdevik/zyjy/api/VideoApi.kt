/*
 * Declares the HTTP endpoints for course details, playback, teaching resources, favorites,
 * textbooks and the history-today module as a Retrofit service interface. Retrofit builds the
 * implementation at runtime. The POST methods send their parameters as form fields, and the one
 * GET sends them as query parameters. Each method returns a Deferred that yields the response
 * parsed into CommonData wrapping the given bean type, so the Retrofit instance must be built with
 * a call adapter that produces Deferred. No state is kept here. Defaults that read UserSession are
 * evaluated on each call that omits them, so they use the session current at that moment.
 */
package com.valdevik.zyjy.api

import com.valdevik.zyjy.bean.CollectionBean
import com.valdevik.zyjy.bean.CourseBean
import com.valdevik.zyjy.bean.CourseCatalogBean
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.bean.HistoryDayBean
import com.valdevik.zyjy.bean.LearningLibraryBean
import com.valdevik.zyjy.bean.LearningLibraryDetailBean
import com.valdevik.zyjy.bean.PDFBean
import com.valdevik.zyjy.bean.TeacherDetailBean
import com.valdevik.zyjy.bean.TestInformationBean
import com.valdevik.zyjy.bean.VideoDetailBean
import com.valdevik.zyjy.bean.VideoPlayBean
import com.valdevik.zyjy.core.network.CommonData
import com.valdevik.zyjy.UserSession
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths with a leading slash resolve against the host root and drop any path in the base URL.
 * Paths without one, such as texbook/, module/, coursecollect/ and VideoDetail/, are appended to
 * the base URL's path, so changing the base URL affects the two groups differently. Form field
 * names are sent exactly as written and differ across endpoints (course_id, CourseId, courseId),
 * so renaming one changes the request. Where a defaulted parameter comes before a required one, as
 * limit before courseId, callers must pass the later argument by name. Several calls send page
 * size as the String "20", while others use an Int. courseCatalogAsync asks for page 1 with limit
 * 10000 by default.
 */
interface VideoApi {

    /**
     * 获取课程详情
     * 入参：课程id
     * 返回：多字段详细
     */
    @FormUrlEncoded
    @POST("/api/getCourseDetails.action")
    fun videoDetailAsync(
        @Field("course_id") courseId: String
    ): Deferred<CommonData<VideoDetailBean>>

    /**
     * 获取教师简介
     * 入参：课程id
     * 返回：多字段详细
     */
    @FormUrlEncoded
    @POST("/api/getLecturerDetail.action")
    fun teacherInfoAsync(
        @Field("course_id") courseId: String
    ): Deferred<CommonData<TeacherDetailBean>>

    /**
     * 获取章节目录
     * 入参：课程id
     * 返回：集合
     */
    @GET("/api/getCourses.action")
    fun courseCatalogAsync(
        @Query("course_id") courseId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10000
    ): Deferred<CommonData<CourseCatalogBean>>

    /**
     * 播放接口
     * 入参：视频编号
     * 返回：单个播放的地址
     */
    @FormUrlEncoded
    @POST("/api/videoPlay.action")
    fun startPlayAsync(
        @Field("video_code") video_code: String
    ): Deferred<CommonData<VideoPlayBean>>

    /**
     * 关联课程
     * 入参：课程id
     * 返回：集合
     */
    @FormUrlEncoded
    @POST("/api/getMoreCourses.action")
    fun relevantCourseAsync(
        @Field("page") page: Int,
        @Field("limit") limit: String = "20",
        @Field("course_id") courseId: String
    ): Deferred<CommonData<CourseListBean>>

    /**
     * 收藏
     * 入参：课程id
     */
    @FormUrlEncoded
    @POST("/api/getCourseCollect.action")
    fun collectAsync(
        @Field("course_id") courseId: String
    ): Deferred<CommonData<String>>

    /**
     * 关联试卷
     * 入参：课程id
     * 返回：集合
     */
    @FormUrlEncoded
    @POST("/api/getRelevantPapers.action")
    fun relevantPapersAsync(
        @Field("course_id") courseId: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<ExamPapersBean>>

    /**
     * 教材资源（电子书）
     * 入参：课程id
     * 返回：集合
     */
    @FormUrlEncoded
    @POST("/api/getSource.action")
    fun getSourceAsync(
        @Field("page") page: Int,
        @Field("limit") limit: String = "20",
        @Field("course_id") courseId: String
    ): Deferred<CommonData<PDFBean>>

    /**
     * 教学资源 :PDF
     * 入参：课程id
     * 返回：集合
     */
    @FormUrlEncoded
    @POST("/api/getTeachingResourcesPDF.action")
    fun pdfAsync(
        @Field("page") page: Int,
        @Field("limit") limit: String = "20",
        @Field("course_id") courseId: String
    ): Deferred<CommonData<PDFBean>>

    /**
     * 教学资源 :PPT
     * 入参：课程id
     * 返回：集合
     */
    @FormUrlEncoded
    @POST("/api/getTeachingResourcesPPT.action")
    fun pptAsync(
        @Field("page") page: Int,
        @Field("limit") limit: String = "20",
        @Field("course_id") courseId: String
    ): Deferred<CommonData<PDFBean>>

    /**
     * 学习进度
     */
    @FormUrlEncoded
    @POST("api/VideoDetail/CoursProgress.action")
    fun courseProgressAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("type") type: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<CourseListBean.Data>>>

    /**
     * 播放记录接口
     * 入参：时长、视频编号
     */
    @FormUrlEncoded
    @POST("/api/replay.action")
    fun replayAsync(
        @Field("time") time: Long,
        @Field("video_code") video_code: String
    ): Deferred<CommonData<String>>

    /**
     * 取消收藏
     * 入参：课程id
     */
    @FormUrlEncoded
    @POST("coursecollect/deleteCCollect.action")
    fun deleteCCollectAsync(
        @Field("token") token: String,
        @Field("account") account: String,
        @Field("CourseId") courseId: String
    ): Deferred<CommonData<String>>

    /**
     * 教材库列表接口
     * 入参：分页
     * 返回：集合
     */
    @FormUrlEncoded
    @POST("texbook/getTexBookList.action")
    fun getTextbookListAsync(
        @Field("account") account: String = UserSession.getAccount(),
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<LearningLibraryBean>>>

    /**
     * 教材库详情接口
     * 入参：教材编号
     */
    @FormUrlEncoded
    @POST("texbook/getTexBookTypeDetail.action")
    fun getTexBookDetailAsync(
        @Field("textbookcode") textbookcode: String
    ): Deferred<CommonData<LearningLibraryDetailBean>>

    /**
     * 根据日期获取 本月历史上今天
     */
    @FormUrlEncoded
    @POST("module/history_today.action")
    fun historyTodayAsync(
        @Field("account") account: String,
        @Field("page") page: Int,
        @Field("month") month: String,
        @Field("day") day: String,
        @Field("limit") limit: String
    ): Deferred<CommonData<HistoryDayBean>>

    /**
     * 根据页面id 播放视频
     */
    @FormUrlEncoded
    @POST("module/history_today_list.action")
    fun historyTodayPlayAsync(
        @Field("id") id: String
    ): Deferred<CommonData<HistoryDayBean>>

    /**
     * 赞
     */
    @FormUrlEncoded
    @POST("/module/studyclass_like.action")
    fun likeAsync(
        @Field("account") account: String = UserSession.getAccount(),
        @Field("course_id") course_id: String
    ): Deferred<CommonData<CollectionBean>>


    /**
     * 考情资讯
     * 入参：课程id
     * 返回：集合
     */
    @FormUrlEncoded
    @POST("VideoDetail/ExamNews")
    fun testInformationAsync(
        @Field("token") token: String,
        @Field("account") account: String,
        @Field("courseId") courseId: String
    ): Deferred<CommonData<TestInformationBean>>
}
