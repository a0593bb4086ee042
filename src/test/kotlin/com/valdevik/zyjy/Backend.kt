/*
 * Test helpers that point the app at a local HTTP backend by setting the zyjy.baseUrl system
 * property. startBackend uses the StandInServer and also sets the JVM's http proxy properties.
 * answering and relaying start a com.sun HttpServer on a free port: answering returns fixed JSON,
 * and relaying forwards to the StandInServer while holding one path back. Each helper overwrites
 * zyjy.baseUrl, so the last one called wins. login goes through the same RetrofitClient and stores
 * the result in UserSession.
 */
package com.valdevik.zyjy

import com.sun.net.httpserver.HttpServer
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import kotlinx.coroutines.runBlocking
import stubs.server.StandInServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** Starts the stand-in backend with fresh data and points the app and the JVM's proxy at it. */
fun startBackend(): StandInServer {
    closeScreens()
    val server = StandInServer.start()
    // Reset so each run starts from the server's initial data.
    server.reset()
    System.setProperty("zyjy.baseUrl", server.baseUrl)
    // Clients that honour the JVM's http proxy properties send their requests through the server's
    // own port.
    System.setProperty("http.proxyHost", "127.0.0.1")
    System.setProperty("http.proxyPort", server.port.toString())
    return server
}

/** Logs in on the stand-in and keeps the session, as the login screen does. */
fun login(account: String = "student01", password: String = "123456") {
    // runBlocking holds the test thread until the login answer is returned.
    val user = runBlocking { RetrofitClient.instance.create(UserApi::class.java).loginAsync(account, password).await().result() }
    UserSession.saveLogin(user)
    UserSession.setLoginState(true)
}

/** A backend of the test's own that gives every request the answer [json] (a case the stand-in's data holds not); the app is pointed at it. */
fun answering(json: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    // Every path and method gets status 200 and the same bytes; the length comes from the byte
    // count, not the string length, so non-ASCII JSON is sent whole.
    createContext("/") { ex -> val b = json.toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
    start()
    System.setProperty("zyjy.baseUrl", "http://127.0.0.1:${address.port}/")
}

/**
 * A backend of the test's own that hands every request on to [server], holding the answer to the path [held] back
 * (telling [arrived]) until [release] opens; the app is pointed at it.
 */
fun relaying(server: StandInServer, held: String, arrived: CountDownLatch, release: CountDownLatch): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val to = URL(server.baseUrl.trimEnd('/') + ex.requestURI).openConnection() as HttpURLConnection
            to.requestMethod = ex.requestMethod
            ex.requestHeaders.getFirst("Content-Type")?.let { to.setRequestProperty("Content-Type", it) }
            val body = ex.requestBody.readBytes()
            // Only a non-empty body turns on output, so bodiless requests are forwarded without
            // one.
            if (body.isNotEmpty()) to.apply { doOutput = true }.outputStream.use { it.write(body) }
            // The full answer is read before any hold, so holding delays only the reply to the
            // app, not the server's own work.
            val answer = to.inputStream.readBytes()
            // Only an exact path match is held: each such request counts arrived down once, then
            // waits on release.
            if (ex.requestURI.path == held) { arrived.countDown(); release.await() }
            ex.sendResponseHeaders(to.responseCode, answer.size.toLong()); ex.responseBody.use { it.write(answer) }
        }
        executor = Executors.newCachedThreadPool() // the held answer keeps no other waiting
        start()
        System.setProperty("zyjy.baseUrl", "http://127.0.0.1:${address.port}/")
    }
