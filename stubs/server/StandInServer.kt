// Stands in for the app's backend, which cannot be had: a small HTTP server on the JDK's
// com.sun.net.httpserver (127.0.0.1, a free port) that answers the paths of the app's api/*.kt
// from data.json and in-memory state, and serves small files for the media URLs the app builds.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StandInServer {
    internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val lock = Any()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var storeOrNull: Store? = null
    private val store: Store get() = storeOrNull ?: Store.load().also { storeOrNull = it }
    private val routes = Routes().apply { userRoutes(); courseRoutes(); searchRoutes(); examRoutes(); progressRoutes() }.map

    /** Starts the server once per JVM on 127.0.0.1 and a free port; later calls return it as it is. */
    @Synchronized
    fun start(): StandInServer {
        if (server != null) return this
        synchronized(lock) { store }
        val threads = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
            createContext("/") { handle(it) }
            executor = threads
            start()
        }
        pool = threads
        return this
    }

    val port: Int get() = server?.address?.port ?: error("StandInServer is not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Reloads data.json and drops everything requests changed: sessions, codes, collects, plans, answers. */
    fun reset() {
        synchronized(lock) { storeOrNull = Store.load() }
    }

    /** The last SMS code issued for [phone], or null. */
    fun smsCode(phone: String): String? = synchronized(lock) { store.codes[phone] }

    /** The feedback sent so far, each with its fields as received. */
    fun feedback(): List<Map<String, String>> = synchronized(lock) { store.feedback.toList() }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val host = uri.host ?: ex.requestHeaders.getFirst("Host")?.substringBeforeLast(':')
            val local = host == null || host.startsWith("127.") || host == "localhost" || host == "[::1]"
            val path = uri.path ?: "/"
            val route = if (local) routes[path] else null
            when {
                route != null -> {
                    val body = gson.toJson(call(route, ex, path)).toByteArray()
                    send(ex, 200, "application/json; charset=utf-8", body)
                }
                !local || Files.isFile(path) -> Files.serve(ex, path)
                else -> send(ex, 404, "text/plain; charset=utf-8", "Not Found".toByteArray())
            }
        } catch (e: Exception) {
            runCatching { send(ex, 500, "text/plain; charset=utf-8", e.toString().toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun call(route: Handler, ex: HttpExchange, path: String): Map<String, Any?> {
        val params = HashMap<String, String>()
        parseForm(ex.requestURI.rawQuery, params)
        if (ex.requestMethod.equals("POST", true)) {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (ex.requestHeaders.getFirst("Content-Type")?.contains("json") == true) params["data"] = text else parseForm(text, params)
        }
        return synchronized(lock) {
            val r = Req(path, params, ex.requestHeaders, store)
            try {
                r.checkToken()
                r.route()
            } catch (e: ApiError) {
                linkedMapOf("code" to 1, "msg" to e.message)
            }
        }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val k = pair.substringBefore('=')
            val v = if ('=' in pair) pair.substringAfter('=') else ""
            into[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
        }
    }

    internal fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod.equals("HEAD", true)) {
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.write(body)
        }
    }
}

// ---- requests, routes and the envelope the app's CommonData parser reads ----------------------

internal typealias Handler = Req.() -> Map<String, Any?>

internal class Routes {
    val map = HashMap<String, Handler>()
    /** Registers [h] under one or more paths (the app reaches some actions under two). */
    fun on(vararg paths: String, h: Handler) = paths.forEach { map[it] = h }
}

internal class ApiError(msg: String) : RuntimeException(msg)

internal fun fail(msg: String): Nothing = throw ApiError(msg)

/** A success body: code 0, msg, and the given top-level fields. */
internal fun body(vararg fields: Pair<String, Any?>, msg: String = "success"): Map<String, Any?> =
    linkedMapOf<String, Any?>("code" to 0, "msg" to msg).apply { putAll(fields) }

/** A result the app takes from `data` (a bean, or a string for CommonData<String>). */
internal fun ok(data: Any?, msg: String = "success") = body("data" to data, msg = msg)

/** A list result: the rows under [key] and the number of rows before paging under count. */
internal fun okList(rows: List<Any?>, total: Int = rows.size, key: String = "data") = body("count" to total, key to rows)

internal class Req(val path: String, private val params: Map<String, String>, private val headers: Headers, val st: Store) {
    /** The JSON object some calls post in their single `data` field. */
    val data: JsonObject = params["data"]?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() } ?: JsonObject()

    /** The first of [names] found among the form/query fields, then in the `data` object; else "". */
    fun s(vararg names: String): String {
        for (n in names) {
            params[n]?.let { return it.trim() }
            val e = data.get(n)
            if (e != null && !e.isJsonNull) return (if (e.isJsonPrimitive) e.asString else e.toString()).trim()
        }
        return ""
    }

    fun has(name: String) = params.containsKey(name) || data.has(name)
    fun int(vararg names: String, def: Int) = s(*names).toDoubleOrNull()?.toInt() ?: def
    fun header(name: String): String? = headers.getFirst(name)

    /** Page numbers start at 1; pageSize carries the page number in the two calls that send it. */
    val page get() = maxOf(1, int("page", "pageNum", "currentPage", "pageSize", def = 1))
    val limit get() = int("limit", "infoNum", def = 10).let { if (it <= 0) 10 else it }
    val user: User by lazy { st.resolve(this) }

    /** A call that sends a token must send the one its login returned, with the same account. */
    fun checkToken() {
        if (!has("token")) return
        val account = st.sessions[s("token")] ?: fail("登录已失效，请重新登录")
        if (s("account").let { it.isNotEmpty() && it != account }) fail("登录已失效，请重新登录")
        st.last = account
    }

    /** The rows of the requested page (empty past the end). */
    fun <T> slice(rows: List<T>): List<T> {
        val from = (page - 1) * limit
        return if (from >= rows.size) emptyList() else rows.subList(from, minOf(rows.size, from + limit))
    }

    /** One page of [rows] mapped through [f], under [key], with count = all rows. */
    fun <T> paged(rows: List<T>, key: String = "data", f: (T) -> Any?) = okList(slice(rows).map(f), rows.size, key)
}
