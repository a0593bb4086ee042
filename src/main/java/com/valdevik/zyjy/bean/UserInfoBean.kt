package com.valdevik.zyjy.bean

/**
 * 用户信息Bean
 */
data class UserInfoBean(

    val account: String,
    val college_name: String,
    val creden_tialsSalt: String,
    val depart_ment: String,
    val email: String,
    val identitys: String,
    val last_loginip: String,
    val last_logintime: String,
    val locked: String,
    val major: String,
    val manager_id: Int,
    val pass_word: String,
    val phone: String,
    val province: String,
    val reg_date: String,
    val role: String,
    val sex: String,
    val start_year: String,
    val token: String,
    val user_name: String
)
