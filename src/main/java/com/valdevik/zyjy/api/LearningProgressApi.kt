/*
 * Declares three form-posted study-path queries for course progress, exercise progress and study
 * way, each selected by a required "type" string. The two progress calls put the defaulted limit
 * first, so type and page are passed by name. The course call uses a relative path and the
 * exercise call a root-relative one.
 */
package com.valdevik.zyjy.api

import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.LearningProBean
import com.valdevik.zyjy.bean.LearningProgressBean
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * @describe  课程进度
 */
interface LearningProgressApi {
    //课程进度
    @FormUrlEncoded
    @POST("api/studyRoad/study_course.action")
    fun learningProgressAsync(
        @Field("limit") limit: String = "20",
        @Field("type") type: String,
        @Field("page") page: Int
    ): Deferred<CommonData<LearningProgressBean>>

    //习题进度
    @FormUrlEncoded
    @POST("/api/studyRoad/study_exame.action")
    fun examProgressAsync(
        @Field("limit") limit: String = "20",
        @Field("type") type: String,
        @Field("page") page: Int
    ): Deferred<CommonData<LearningProgressBean>>

    /**
     * account defaults from UserSession at call time. type follows it with no default, so a call
     * keeping the session account names it, e.g. studyWayAsync(type = t).
     */
    @FormUrlEncoded
    @POST("api/studyRoad/study_way.action")
    fun studyWayAsync(@Field("account") account: String = UserSession.getAccount(),
                      @Field("type") type: String):
            Deferred<CommonData<LearningProBean>>

}
