package com.valdevik.zyjy.api

import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.CommitExamBean
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.bean.ExamDetailBean
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit service for exam lists, exam details, answer submission, collections and error reports.
 * Every method returns Deferred, so the Retrofit instance must carry a call adapter that yields
 * Deferred. The token and account defaults are read from UserSession on each call, not when the
 * service is created, so a new login takes effect on the next request. Because these defaults come
 * first in the parameter list, Kotlin callers must pass the later fields by name, for example
 * examAsync(examId = id). A positional argument would land in token. Paths that start with "/"
 * resolve from the host root and drop any path in the base URL; the others append to it.
 * commitAsync sends only the data field.
 */
interface ExamApi {

    /**
     * 历史考试
     * /api/exam/getSuiExamList.action
     */
    @FormUrlEncoded
    @POST("api/exam/getSuiExamList.action")
    fun exam2Async(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_id") examId: String
    ): Deferred<CommonData<ExamBean>>

    /**
     * 所有考试
     * /api/exam/getExamList.action
     */
    @FormUrlEncoded
    @POST("api/exam/getExamList.action")
    fun examAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_id") examId: String
    ): Deferred<CommonData<ExamBean>>

    /**
     * 考试详情
     * /api/exam/getExamDetailsByType.action
     */
    @FormUrlEncoded
    @POST("/api/exam/getExamDetailsByType.action")
    fun getExamDetailsAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_id") examId: String
    ): Deferred<CommonData<ExamDetailBean>>

    /**
     * 试卷答案提交
     * /api/exam/TiJiaoTest
     */
    @FormUrlEncoded
    @POST("/api/exam/TiJiaoTest")
    fun commitAsync(
        @Field("data") data: String
    ): Deferred<CommonData<CommitExamBean>>

    /**
     * 试卷收藏
     * getExamCourseCollect.action
     */
    @FormUrlEncoded
    @POST("/api/exam/getExamCourseCollect.action")
    fun addCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_id") examId: String
    ): Deferred<CommonData<String>>

    /**
     * 试卷取消收藏
     * getExamCourseCollect.action
     */
    @FormUrlEncoded
    @POST("/api/exam/getExamCourseCollect.action")
    fun deleteCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_id") examId: String
    ): Deferred<CommonData<String>>

    /**
     * 试题收藏
     * addQCollect.action
     */
    @FormUrlEncoded
    @POST("/api/questioncollect/addQCollect.action")
    fun addQCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_id") examId: String,
        @Field("question_code") questioncode: String
    ): Deferred<CommonData<String>>

    /**
     * 试题取消收藏
     * deleteQCollect.action
     */
    @FormUrlEncoded
    @POST("/api/questioncollect/deleteQCollect.action")
    fun delQCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_id") examId: String,
        @Field("question_code") questioncode: String
    ): Deferred<CommonData<String>>

    /**
     * 纠错提交
     * insertQuestionError.action
     */
    @FormUrlEncoded
    @POST("/api/errorReport/insertQuestionError.action")
    fun errorReportAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("err_type") errtype: String,
        @Field("err_content") errcontent: String,
        @Field("question_code") questioncode: String,
        @Field("tncode") tncode: String = "3",
        @Field("sugge_stions") suggestions: String = ""
    ): Deferred<CommonData<String>>
}
