/*
 * Reads and writes string and boolean keys in the private user preferences file. saveLogin stores
 * the token and profile from a login answer, and the logged-in flag is set separately. The config
 * is kept as Gson JSON, and the chosen subject as three separate keys.
 */
package com.valdevik.zyjy

import android.content.Context
import com.google.gson.Gson
import com.valdevik.zyjy.bean.ConfigBean
import com.valdevik.zyjy.bean.UserBean

/**
 * The signed-in user and the choices kept between launches, in SharedPreferences.
 */
object UserSession {
    /**
     * Looked up on every access; the platform caches the preferences object per file name.
     */
    private val prefs get() = AppContext.getContext().getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * A missing key reads as an empty string, never as null.
     */
    private fun get(key: String) = prefs.getString(key, "") ?: ""

    /**
     * apply updates memory at once and writes to disk in the background; a null value removes the
     * key.
     */
    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * Writes the four keys in one edit. It does not touch the logged-in flag, so setLoginState has
     * to be called on its own.
     */
    fun saveLogin(bean: UserBean) = prefs.edit()
        .putString("token", bean.jwttoken)
        .putString("account", bean.user.account)
        .putString("collegeName", bean.user.collegename)
        .putString("userName", bean.user.username)
        .apply()

    fun getToken() = get("token")

    fun getAccount() = get("account")

    fun getCollegeName() = get("collegeName")

    fun getUserName() = get("userName")

    fun isLoggedIn() = prefs.getBoolean("loggedIn", false)

    fun setLoginState(loggedIn: Boolean) = prefs.edit().putBoolean("loggedIn", loggedIn).apply()

    fun getIstopunvise(): String? = get("istopunvise")

    fun getPhone(): String? = get("phone")

    fun setPhone(phone: String) = put("phone", phone)

    fun setConfig(config: ConfigBean) = put("config", Gson().toJson(config))

    /**
     * Returns null when no config is stored; otherwise Gson rebuilds the bean from the saved JSON.
     */
    fun getConfig(): ConfigBean? = get("config").takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, ConfigBean::class.java) }

    /** The config's flag for showing the units on the about screen; 0 hides them. */
    fun getDisplayFlag(): Int = getConfig()?.isopendangxiao ?: 0

    /** The current exam subject, chosen in HomeClassicActivity. */
    var parentCode: String?
        get() = get("parentCode")
        set(value) = put("parentCode", value)
    var typeCode: String?
        get() = get("typeCode")
        set(value) = put("typeCode", value)
    var typeName: String?
        get() = get("typeName")
        set(value) = put("typeName", value)

    /**
     * Because the getter never returns null, this yields the stored typeCode, or an empty string
     * when none was saved.
     */
    fun getSubjectId(): String = typeCode ?: ""
}
