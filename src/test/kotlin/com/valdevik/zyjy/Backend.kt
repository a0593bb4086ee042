package com.valdevik.zyjy

import com.sun.net.httpserver.HttpServer
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import kotlinx.coroutines.runBlocking
import stubs.server.StandInServer
import java.net.InetSocketAddress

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

/** A backend of the test's own that gives every request the answer [json] (a case the stand-in's data holds not); the app is pointed at it. */
fun answering(json: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { ex -> val b = json.toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
    start()
    System.setProperty("zyjy.baseUrl", "http://127.0.0.1:${address.port}/")
}
