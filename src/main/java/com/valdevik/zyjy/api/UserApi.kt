package com.valdevik.zyjy.api

import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.RegisterBean
import com.valdevik.zyjy.bean.UserBean
import com.valdevik.zyjy.bean.UserInfoBean
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 定义用户相关接口
 */
interface UserApi {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/api/jwtuser/login.action")
    fun loginAsync(
        @Field("account") account: String,
        @Field("password") password: String,
    ): Deferred<CommonData<UserBean>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/api/regist.action")
    fun registerAsync(
        @Field("account") account: String,
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("password") password: String,
    ): Deferred<CommonData<RegisterBean.Data>>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/user/identifyingCode.action")
    fun getPhoneCodeAsync(
        @Field("phone") phone: String,

    ): Deferred<CommonData<String>>

    /**
     * 忘记密码，获取验证码
     */
    @FormUrlEncoded
    @POST("/api/updetePwdIdentifyingCode")
    fun getForgetCodeAsync(
        @Field("phone") phone: String,

    ): Deferred<CommonData<String>>

    /**
     * 修改或者绑定手机获取验证码
     */
    @FormUrlEncoded
    @POST("/api/identifyingCode.action")
    fun getPhoneCodeAsync(
        @Field("phone") phone: String,
        @Field("vcode") newPhone: String,

    ): Deferred<CommonData<String>>

    /**
     *修改密码
     */
    @FormUrlEncoded
    @POST("/api/user/updatepwd.action")
    fun changePwdAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("password") password: String,
        @Field("newpassword") newpassword: String,


        ): Deferred<CommonData<String>>

    /**
     *忘记密码：通过手机号更改密码
     */
    @FormUrlEncoded
    @POST("/api/updatePasswordByPhone.action")
    fun forgotPwdAsync(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("password") password: String,

        ): Deferred<CommonData<String>>

    /**
     *修改之前验证
     */
    @FormUrlEncoded
    @POST("/api/updetePhoneIdentifyingCode")
    fun updetePhoneIdentifyingCodeAsync(
        @Field("phone") phone: String,
        @Field("vcode") newPhone: String,

        ): Deferred<CommonData<String>>

    /**
     *绑定手机或修改手机
     */
    @FormUrlEncoded
    @POST("/api/updateUserPhone")
    fun updateUserPhoneAsync(
        @Field("token") token: String = UserSession.getToken(),
        @Field("account") account: String = UserSession.getAccount(),
        @Field("phone") phone: String,
        @Field("newPhone") newPhone: String,
        @Field("code") code: String,
    ): Deferred<CommonData<Any>>


    /**
     *忘记密码，获取图形验证码
     */
    @GET("enCode/newverifyCode")
    fun getPicCodeAsync(): Deferred<ResponseBody>

    /**
     *反馈
     */
    @GET("/api/errorReport/addFeedback.action")
    fun feedbackAsync(
        @Query("account") account: String = UserSession.getAccount(),
        @Query("user") user: String,
        @Query("email") email: String,
        @Query("workname") unit: String,
        @Query("phone") phone: String,
        @Query("errtype") errtype: String,
        @Query("errcontent") errcontent: String,
        @Query("suggestions") suggestions: String,
        @Query("tncode") tncode: Int = 2,
    ): Deferred<CommonData<String>>

    /**
     *查询个人信息
     */
    @FormUrlEncoded
    @POST("/api/selectList.action")
    fun selectUserInfoAsync(
        @Field("token") token: String = UserSession.getToken(),
    ): Deferred<CommonData<UserInfoBean>>

    /**
     *修改个人信息
     */
    @FormUrlEncoded
    @POST("/api/updateUser.action")
    fun updateUserInfoAsync(
        @Field("data") data: String,
    ): Deferred<CommonData<Any>>

}
