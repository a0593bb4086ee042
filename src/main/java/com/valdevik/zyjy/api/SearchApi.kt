/*
 * Declares Retrofit search endpoints for exam papers, videos and PDFs, each posting a form and
 * returning a Deferred CommonData to await in a coroutine. Two paths serve all five methods: a
 * keyword search told apart by its type field, and a standard search whose whole query travels in
 * one data field built by the caller.
 */
package com.valdevik.zyjy.api

import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.PDFBean
import com.valdevik.zyjy.bean.SearchExamBean
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * searchExamAsync and searchVideoAsync differ only in the type default, exam or video, and in the
 * bean the reply is parsed into; passing type explicitly overrides that default. The three
 * standard searches share one path, so the declared return type alone decides how each reply is
 * read, and only the exam and PDF variants add the session token and account.
 */
interface SearchApi {

    /**
     * 试题页原顶部搜索
     */
    @FormUrlEncoded
    @POST("api/module/search.action")
    fun searchExamAsync(
        @Field("keyword") keyword: String,
        @Field("type") type: String = "exam",
        @Field("type_code") type_code: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20",
    ): Deferred<CommonData<SearchExamBean>>

    /**
     * 视频页原顶部搜索
     */
    @FormUrlEncoded
    @POST("api/module/search.action")
    fun searchVideoAsync(
        @Field("keyword") keyword: String,
        @Field("type") type: String = "video",
        @Field("type_code") type_code: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20",
    ): Deferred<CommonData<CourseListBean>>

    /**
     * 视频列表查询搜索
     */
    @FormUrlEncoded
    @POST("api/searchs/standard.action")
    fun videoSearchAsync(
        @Field("data") data: String,
    ): Deferred<CommonData<List<CourseListBean.Data>>>

    /**
     * 试卷标准查询搜索
     */
    @FormUrlEncoded
    @POST("api/searchs/standard.action")
    fun examSearchAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("data") data: String,
    ): Deferred<CommonData<List<SearchExamBean.Data>>>

    /**
     * pdf标准查询搜索
     */
    @FormUrlEncoded
    @POST("api/searchs/standard.action")
    fun pdfSearchAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("data") data: String,
    ): Deferred<CommonData<List<PDFBean.Data>>>
}
