package com.valdevik.zyjy

import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import kotlinx.coroutines.runBlocking
import stubs.server.StandInServer

/** Starts the stand-in backend with fresh data and points the app and the JVM's proxy at it. */
fun startBackend(): StandInServer {
    closeScreens()
    val server = StandInServer.start()
    server.reset()
    System.setProperty("zyjy.baseUrl", server.baseUrl)
    System.setProperty("http.proxyHost", "127.0.0.1")
    System.setProperty("http.proxyPort", server.port.toString())
    return server
}

/** Logs in on the stand-in and keeps the session, as the login screen does. */
fun login(account: String = "student01", password: String = "123456") {
    val user = runBlocking { RetrofitClient.instance.create(UserApi::class.java).loginAsync(account, password).await().result() }
    UserSession.saveLogin(user)
    UserSession.setLoginState(true)
}
