/*
 * Declares a Retrofit service for course and exam listings, generated and random papers, the exam
 * calendar and the wrong-question folder. Each method returns Deferred wrapping CommonData, so the
 * Retrofit instance needs a call adapter that yields Deferred. The token and account defaults are
 * Kotlin default arguments that read UserSession on each call, and getCalendarAsync also takes its
 * type code default from UserSession.getSubjectId(). These defaults come before the required
 * fields, so callers pass the later arguments by name, as in showExamAsync(page = 1).
 * getErrQuestionListAsync has no defaults, so callers supply all five fields.
 */
package com.valdevik.zyjy.api

import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.CalendarBean
import com.valdevik.zyjy.bean.CreatExamBean
import com.valdevik.zyjy.bean.DateBean
import com.valdevik.zyjy.bean.ErrorExamBean
import com.valdevik.zyjy.bean.ErrorQuestionBean
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.bean.ExamTypeBean
import com.valdevik.zyjy.bean.SubjectsBean
import com.valdevik.zyjy.bean.ZtjsBean
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ExamPaperApi {

    /**
     * 热门课程
     * /api/selectLatestExam.action
     */
    @POST("api/selectLatestExam.action")
    fun hotExamAsync(): Deferred<CommonData<List<ExamPapersBean.Data>>>

    /**
     * 课程时间
     * /api/staticResource/course_time.action
     */

    @POST("/api/staticResource/course_time.action")
    fun getDateAsync(): Deferred<CommonData<DateBean>>


    /**
     * 获取根据画像的id来决断考试的数据
     * exam/getExamListByTypeCode
     */
    @FormUrlEncoded
    @POST("/exam/getExamListByTypeCode")
    fun getExamListByTypeCodeAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("exam_style") exam_style: String = "4",
        @Field("exam_type_code") exam_type_code: String,
        @Field("page") page: Int
    ): Deferred<CommonData<List<ExamPapersBean.Data>>>

    /**
     *以画像切换的方式获取学习信息
     */
    @FormUrlEncoded
    @POST("VideoDetail/getCourseType.action")
    fun getCourseTypeAsync(
        @Field("course_type") course_type: Int,
        @Field("is_last") is_last: Int = 0
    ): Deferred<CommonData<ZtjsBean>>

    /**
     * 获取自由选择世界观，方法论的信息数据
     */
    @FormUrlEncoded
    @POST("api/web/getCouresTypeAll")
    fun getSunjectAsync(@Field("grandtype_code") grandtype_code: String): Deferred<CommonData<List<AllSubjectBean>>>

    /**
     * 免费课程
     */
    @FormUrlEncoded
    @POST("api/web/moreCourses")
    fun moreCoursesAsync(
        @Field("data") data: String): Deferred<CommonData<List<ExamPapersBean.Data>>>

    /**
     * 生成试卷
     * exercise/showExam.action
     */
    @FormUrlEncoded
    @POST("exercise/showExam.action")
    fun showExamAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("page") page: Int
    ): Deferred<CommonData<List<CreatExamBean.Data>>>

    /**
     * 生成试卷2
     * random/showExam.action
     *
     */
    @FormUrlEncoded
    @POST("random/showExam.action")
    fun showRandomExamAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("page") page: Int
    ): Deferred<CommonData<List<CreatExamBean.Data>>>

    /**
     * 获取生成试卷类型2
     */
    @FormUrlEncoded
    @POST("exercise/getCNameByCode.action")
    fun getRandomExamTypeAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("ExamTypeCode") typeCode: String

    ): Deferred<CommonData<List<ErrorExamBean.Data>>>

    /**
     * 生成试卷
     * random/getRandomExam.action
     */
    @FormUrlEncoded
    @POST("random/getRandomExam.action")
    fun getRandomExamAsync(
        @Field("data") data: String
    ): Deferred<CommonData<String>>

    /**
     * 自由选择获取字母对应的中文
     * exercise/getCNameByCode.action
     */
    @FormUrlEncoded
    @POST("exercise/getCNameByCode.action")
    fun getCNameByCodeAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_typecode") typeCode: String
    ): Deferred<CommonData<List<ExamTypeBean.CNameAndeName>>>

    /**
     * 自由选择自动生成试卷
     * exercise/getExerciseExam.action
     */
    @FormUrlEncoded
    @POST("exercise/getExerciseExam.action")
    fun getExerciseExamAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_typecode") typeCode: String,
        @Field("subject_typeename") subjectTypeName: String,
        @Field("exam_name") examName: String,
        @Field("Num") num: String,
        @Field("time_limit") timeLimit: String
    ): Deferred<CommonData<String>>

    /**
     * 获取小类
     * app/getByGrandTypeCode
     */
    @FormUrlEncoded
    @POST("app/getByGrandTypeCode")
    fun getByGrandTypeCodeAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("typeCode") typeCode: String
    ): Deferred<CommonData<List<SubjectsBean.Data>>>

    /**
     * 获取考试日历
     * app/getCalendar
     */
    @FormUrlEncoded
    @POST("app/getCalendar")
    fun getCalendarAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("typeCode") typeCode: String = UserSession.getSubjectId()
    ): Deferred<CommonData<List<CalendarBean.Calendar>>>

    /**
     * 获取错题夹
     * app/getErrPapers
     */
    @FormUrlEncoded
    @POST("app/getErrPapers")
    fun getErrPapersAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("limit") limit: String = "20",
        @Field("type_code") typeCode: String,
        @Field("page") page: Int
    ): Deferred<CommonData<List<ErrorExamBean.Data>>>

    /**
     * 获取错题夹中全套的记录
     * app/getErrQuestionNum
     */
    @FormUrlEncoded
    @POST("app/getErrQuestionNum")
    fun getErrQuestionNumAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("type_code") typeCode: String
    ): Deferred<CommonData<List<ErrorExamBean.Data>>>

    /**
     * 获取错题夹中全套的试题
     * app/getErrorQuestion
     */
    @FormUrlEncoded
    @POST("app/getErrorQuestion")
    fun getErrQuestionListAsync(
        @Field("token") token: String,
        @Field("account") account: String,
        @Field("limit") limit: String,
        @Field("examTypeCode") examTypeCode: String,
        @Field("page") page: Int
    ): Deferred<CommonData<List<ErrorQuestionBean.Data>>>

    /**
     *自由选择生成试卷接口
     * app/randomExams
     */
    @FormUrlEncoded
    @POST("app/randomExams")
    fun randomExamAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("exam_type") examType: String,
        @Field("question_type") questiontype: String
    ): Deferred<CommonData<ExamBean>>
}
