/*
 * Declares the Retrofit endpoints behind the user's personal area: question, course and exam-paper
 * favourites, study notes, wrong-question lists, answer lookup, the home-page counts and a
 * course-type query. Every method posts a form body and returns a Deferred wrapping CommonData, so
 * a caller starts the request and awaits its typed payload inside a coroutine. Most methods fill
 * the token and account fields from UserSession by default. The list methods page with a page
 * number plus a limit, sent as the string "20" unless overridden. The paths carry no leading
 * slash, so Retrofit resolves them under the base URL's own path.
 */
package com.valdevik.zyjy.api

import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.CollectionCourseBean
import com.valdevik.zyjy.bean.CollectionExamBean
import com.valdevik.zyjy.bean.CollectionQuestionBean
import com.valdevik.zyjy.bean.ErrorQuestionBean
import com.valdevik.zyjy.bean.NumsBean
import com.valdevik.zyjy.bean.QuestionDetailBean
import com.valdevik.zyjy.bean.ZtjsBean
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Kotlin default arguments are evaluated on each call, so a request sent without an explicit token
 * picks up whatever UserSession returns at that moment, not at startup; for example,
 * showQCollectAsync(page = 2) posts token, account, limit=20 and page=2. showCountAsync and
 * getTestCenterErrQuestionListAsync have no defaults, so callers must pass token and account
 * themselves, while getCourseTypeAsync sends neither. getTestCenterErrQuestionListAsync sends its
 * limit argument under the field name infoNum and its page argument under pageSize, unlike
 * getErrQuestionListAsync, which uses limit, type_code and page on a different path.
 */
interface MineApi {

    /**
     * 显示题目收藏列表
     */
    @FormUrlEncoded
    @POST("api/questioncollect/showQCollect.action")
    fun showQCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("page") page: Int,
    ): Deferred<CommonData<List<CollectionQuestionBean.Data>>>

    /**
     * 显示课程收藏列表
     */
    @FormUrlEncoded
    @POST("api/coursecollect/showCCollect.action")
    fun showCourseCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("page") page: Int,
    ): Deferred<CommonData<List<CollectionCourseBean.Data>>>

    /**
     * 删除收藏试题
     */
    @FormUrlEncoded
    @POST("api/questioncollect/deleteQCollect.action")
    fun deleteQCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("question_code") questionCode: String,
    ): Deferred<CommonData<String>>

    /**
     * 显示试卷收藏列表
     */
    @FormUrlEncoded
    @POST("api/examcollect/showECollect.action")
    fun showECollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("ExamStyle") examStyle: Int,
        @Field("page") page: Int,
    ): Deferred<CommonData<List<CollectionExamBean.Data>>>

    /**
     * 添加学习笔记
     */
    @FormUrlEncoded
    @POST("notes/addNotes.action")
    fun addNotesAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("title") title: String,
        @Field("body") body: String,
    ): Deferred<CommonData<String>>

    /**
     * 删除学习笔记
     */
    @FormUrlEncoded
    @POST("notes/deleteNotes.action")
    fun deleteNotesAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("notesid") notesId: String,
    ): Deferred<CommonData<String>>

    /**
     * 编辑学习笔记
     */
    @FormUrlEncoded
    @POST("notes/updeteNotes.action")
    fun updeteNotesAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("notesid") notesId: String,
        @Field("title") title: String,
        @Field("body") body: String,
    ): Deferred<CommonData<String>>

    /**
     * 我的首页数量展示
     */
    @FormUrlEncoded
    @POST("count/showCount.action")
    fun showCountAsync(
        @Field("token") token: String,
        @Field("account") account: String
    ): Deferred<CommonData<NumsBean>>

    /**
     * 我的错题
     */
    @FormUrlEncoded
    @POST("app/getErrorQuestion")
    fun getTestCenterErrQuestionListAsync(
        @Field("token") token: String,
        @Field("account") account: String,
        @Field("infoNum") limit: String,
        @Field("examTypeCode") examTypeCode: String,
        @Field("pageSize") page: Int,
    ): Deferred<CommonData<List<ErrorQuestionBean.Data>>>

    /**
     * 我的错题
     */
    @FormUrlEncoded
    @POST("api/web/getErrQuestionList")
    fun getErrQuestionListAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("type_code") type_code: String,
        @Field("page") page: Int,

        ): Deferred<CommonData<List<ErrorQuestionBean.Data>>>


    /**
     * 删除错题
     */
    @FormUrlEncoded
    @POST("app/delErrQuestion")
    fun delErrQuestionAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("question_code") questionCode: String,

        ): Deferred<CommonData<String>>

    /**
     * 查看答案
     */
    @FormUrlEncoded
    @POST("app/getAnswer")
    fun getAnswerAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("question_code") questionCode: String,
        @Field("exam_id") examId: String,
        @Field("user_answer") userAnswer: String = "",

        ): Deferred<CommonData<QuestionDetailBean>>

    /**
     * 添加题目收藏
     */
    @FormUrlEncoded
    @POST("questioncollect/addQCollect.action")
    fun addQCollectAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("examid") examId: String,
        @Field("questioncode") questioncode: String,

        ): Deferred<CommonData<String>>

    /**
     * 最新职称介绍
     */
    @FormUrlEncoded
    @POST("VideoDetail/getCourseType.action")
    fun getCourseTypeAsync(
        @Field("course_type") course_type: Int,
        @Field("is_last") is_last: Int,
    ):Deferred<CommonData<ZtjsBean>>
}
