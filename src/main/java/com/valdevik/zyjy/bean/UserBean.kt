/*
 * Bundles code, msg and jwttoken strings with a nested User record holding account, college name
 * and username.
 */
package com.valdevik.zyjy.bean

data class UserBean (

    val code: String,
    val jwttoken: String,
    val msg: String,
    val user: User
) {
    data class User(
        val account: String,
        val collegename: String,
        val username: String
    )
}
