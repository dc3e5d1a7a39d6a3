// Stand-in for the app's HTTP backend (AppConfig.API_BASE): a small server on this machine answering POST /api/<path>.
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher

/*
 * Adding a part's paths: one file per part holding `object <Part>Paths : Paths`; the server finds every such
 * object in this package when it starts (no list to edit). In register(), each path is one line or block:
 *
 *     post("resume/detail") { store.find("resume", int("resume_id")) ?: fail(40400, "简历不存在") }
 *     post("common/region", auth = false) { ... }   // answers without a Bearer token
 *
 * A handler runs with a [Call]: body (the JSON request as a map, snake_case keys as the app sends them),
 * str()/int()/list() to read it, account (the caller; 40100 without a valid token), store (all state, shared
 * by every part: accounts, tokens, records by kind), plain() to read a field the app RSA-encrypts. Its return
 * value is the envelope's data (null or Unit answers {}, NoData answers null), message its message ("ok" unless set); page(list) answers PageData; fail(code, message)
 * answers a business error. Answer exactly the
 * shapes the app's models read (@Json names).
 */

/** JSON numbers arrive as Double: whole ones become Int (or Long), so handlers compare them plainly. */
fun normalizeJson(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.mapValues { normalizeJson(it.value) }
    is List<*> -> value.map { normalizeJson(it) }
    is Double -> if (value % 1.0 != 0.0) value else if (value in Int.MIN_VALUE.toDouble()..Int.MAX_VALUE.toDouble()) value.toInt() else value.toLong()
    else -> value
}

/** One part's paths. */
interface Paths {
    fun Routes.register()
}

/** A handler's answer for a success whose data is null. */
object NoData

/** A business error: the envelope carries [code] and [message]. */
class ApiError(val code: Int, override val message: String) : RuntimeException(message)

fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

/** A detail's share_data, what 分享到 shares: the page at [path] of the mobile site, the description's first 40 characters. */
fun shareData(title: String, description: Any?, path: String, image: Any? = null): Map<String, Any?> = mapOf(
    "title" to title, "description" to description?.toString().orEmpty().take(40),
    "share_url" to "https://m.jobsite.example/$path", "image" to image,
)

class Call(
    val path: String,
    val body: Map<String, Any?>,
    val headers: Map<String, String>,
    val store: Store,
    private val caller: Account?,
    private val key: PrivateKey,
) {
    /** The logged-in caller; 40100 when the request has no valid token. */
    val account: Account get() = caller ?: fail(40100, "请先登录")
    val accountOrNull: Account? get() = caller
    /** The envelope's message when the path succeeds. */
    var message = "ok"

    fun str(key: String): String = body[key]?.toString().orEmpty()
    fun int(key: String): Int = (body[key] as? Number)?.toInt() ?: str(key).toIntOrNull() ?: 0
    fun bool(key: String): Boolean = body[key] == true || int(key) == 1
    fun list(key: String): List<Any?> = body[key] as? List<Any?> ?: emptyList()

    /** A field the app encrypts with the server's public key (RsaFieldCrypto), decrypted; blank stays blank. */
    fun plain(field: String): String = str(field).takeIf { it.isNotBlank() }?.let { value ->
        runCatching { Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, key) }.doFinal(Base64.getDecoder().decode(value)) }
            .getOrElse { fail(40000, "参数解密失败") }.toString(Charsets.UTF_8)
    }.orEmpty()

    /** PageData {list, total, page, page_size, has_more} of [items], paged by the request's page / page_size. */
    fun page(items: List<Any?>, extra: Map<String, Any?> = emptyMap()): Map<String, Any?> {
        val page = int("page").coerceAtLeast(1)
        val size = int("page_size").takeIf { it > 0 } ?: 20
        val from = ((page - 1) * size).coerceAtMost(items.size)
        val to = (from + size).coerceAtMost(items.size)
        return mapOf(
            "list" to items.subList(from, to), "total" to items.size, "page" to page, "page_size" to size,
            "has_more" to (to < items.size),
        ) + extra
    }

    /**
     * A list's salary filter: typed [minKey] / [maxKey] win over wage_id's salary_range row, "low-high" with 0 for no upper
     * bound. Null when none is set; else whether a salary of low-high meets it.
     */
    @Suppress("UNCHECKED_CAST")
    fun wageFilter(minKey: String, maxKey: String): ((low: Any?, high: Any?) -> Boolean)? {
        val chip = ((store.data["dict"] as Map<String, Any?>)["salary_range"] as List<Map<String, Any?>>)
            .firstOrNull { it["id"] == int("wage_id") }?.get("item_value")?.toString()?.split("-")?.map { it.toInt() }
        val min = if (str(minKey).isNotBlank()) int(minKey) else chip?.get(0)
        val max = if (str(maxKey).isNotBlank()) int(maxKey) else chip?.get(1)?.takeIf { it > 0 }
        if (min == null && max == null) return null
        return { low, high -> (min == null || ((high as? Number)?.toInt() ?: 0) >= min) && (max == null || ((low as? Number)?.toInt() ?: 0) <= max) }
    }
}

class Routes {
    internal val handlers = mutableMapOf<String, Pair<Boolean, Call.() -> Any?>>()

    /** [auth]: the path needs a valid Bearer token (40100 / 40102 otherwise). */
    fun post(path: String, auth: Boolean = true, handler: Call.() -> Any?) {
        handlers[path] = auth to handler
    }
}

class BackendServer(val store: Store = Store()) {
    internal val routes = Routes().also { routes -> findPaths().forEach { with(it) { routes.register() } } }
    private var http: HttpServer? = null
    /** The server's own RSA key pair: the app encrypts mobile numbers, passwords and ID numbers with its public key. */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    fun start(port: Int = 0): BackendServer = apply {
        // The JDK server closes a keep-alive connection idle for 30 s, which can race the app's client taking it from its pool
        // (the request then fails before it is read): keep them open while the server runs. Read once, at the first server.
        System.setProperty("sun.net.httpserver.idleInterval", "86400")
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/api/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
            start()
        }
        log("listening on ${url()}")
    }

    /** The API base the app is pointed at (the setting talent.api.base). */
    fun url(): String = "http://127.0.0.1:${http!!.address.port}/api/"

    /** The public key the app is given (the setting talent.rsa.public_key): X.509, Base64. */
    fun publicKey(): String = Base64.getEncoder().encodeToString(keys.public.encoded)

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val requestId = UUID.randomUUID().toString()
        val envelope = try {
            val route = routes.handlers[path] ?: fail(40400, "接口不存在: $path")
            val headers = exchange.requestHeaders.mapValuesTo(sortedMapOf(String.CASE_INSENSITIVE_ORDER)) { it.value.first() }
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = (if (text.isBlank()) null else json.fromJson(text)).let { normalizeJson(it) as? Map<String, Any?> }
            var call: Call? = null
            val data = synchronized(store) {
                val token = headers["Authorization"]?.removePrefix("Bearer ")?.trim().orEmpty()
                val caller = store.accountOf(token)
                if (route.first && caller == null) {
                    if (store.isReplaced(token)) fail(40102, "账号已在其他设备登录") else fail(40100, "登录已失效，请重新登录")
                }
                route.second(Call(path, body.orEmpty(), headers, store, caller, keys.private).also { call = it })
            }
            mapOf("code" to 200, "message" to call!!.message, "data" to if (data === NoData) null else (data.takeUnless { it == Unit } ?: emptyMap<String, Any>()))
        } catch (e: ApiError) {
            mapOf("code" to e.code, "message" to e.message, "data" to null)
        } catch (e: Exception) {
            log("$path failed: $e")
            mapOf("code" to 500, "message" to "服务器错误: $e", "data" to null)
        }
        log("$path -> ${envelope["code"]}")
        val bytes = json.toJson(envelope + ("request_id" to requestId)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        val json = Moshi.Builder().build().adapter(Any::class.java)

        fun log(line: String) = println("[backend] $line")

        /** Every `*Paths` object of this package, from the folder the server's classes were loaded from. */
        private fun findPaths(): List<Paths> {
            val dir = File(BackendServer::class.java.getResource("BackendServer.class")!!.toURI()).parentFile
            return dir.list().orEmpty().filter { it.endsWith("Paths.class") }.sorted().mapNotNull {
                val type = Class.forName("stubs.server." + it.removeSuffix(".class"), true, BackendServer::class.java.classLoader)
                runCatching { type.getField("INSTANCE").get(null) }.getOrNull() as? Paths
            }
        }

        /** The README's command: starts the server on talent.server.port (default 8080) and waits. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer().start(System.getProperty("talent.server.port")?.toInt() ?: 8080)
            log("point the app at it with -Dtalent.api.base=${server.url()} -Dtalent.rsa.public_key=${server.publicKey()}")
            Thread.currentThread().join()
        }
    }
}
