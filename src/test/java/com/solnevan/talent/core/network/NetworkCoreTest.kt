/*
 * Checks the app's network stack against a local JDK HttpServer. Its handler records three request
 * headers by path and answers with whatever body is currently set. The OkHttp client, Moshi and
 * CommonApi are built through NetworkModule, the same way they are injected in the app. The API
 * base is pointed at the local server through the talent.api.base system property, which is
 * restored after the class. Each test sets body before it makes a request, and reads seenHeaders
 * under its lock because the handler runs on the server's threads.
 */
package com.solnevan.talent.core.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.model.TagDictResponse
import com.solnevan.talent.domain.common.model.TagItem
import com.solnevan.talent.domain.common.repository.CommonApi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The network rules every job rests on: headers, envelope to ApiResult, and decoding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkCoreTest {

    companion object {
        private lateinit var server: HttpServer
        /**
         * Keyed by request path. Each value maps the three watched header names to their first
         * value, or to null when the header is absent.
         */
        private val seenHeaders = mutableMapOf<String, Map<String, String?>>()
        /**
         * Volatile because the test thread writes it and the handler reads it on a server thread.
         */
        @Volatile private var body: String? = null
        /**
         * The property's value before the tests, put back in stopServer.
         */
        private var previousBase: String? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            // Port 0 lets the OS pick a free port; the port actually bound is read back from
            // server.address.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                // One context on "/" answers every path, both under the API base and outside it.
                createContext("/") { exchange ->
                    val names = listOf("X-App-Id", "X-Client-Version", "Authorization")
                    synchronized(seenHeaders) {
                        seenHeaders[exchange.requestURI.path] = names.associateWith { exchange.requestHeaders.getFirst(it) }
                    }
                    // A null body drops the connection without an answer.
                    val answer = body?.toByteArray() ?: return@createContext exchange.close()
                    exchange.responseHeaders.add("Content-Type", "application/json")
                    // Kotlin's toByteArray encodes UTF-8, so the length is a byte count, not a
                    // character count, which matters for the Chinese messages.
                    exchange.sendResponseHeaders(200, answer.size.toLong())
                    exchange.responseBody.use { it.write(answer) }
                }
                start()
            }
            previousBase = System.getProperty("talent.api.base")
            // Set in BeforeClass, which runs before any test instance, and so before its client
            // and api fields, is created.
            System.setProperty("talent.api.base", "http://127.0.0.1:${server.address.port}/api/")
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop(0)
            // Restores the earlier value, or clears the property when there was none.
            previousBase?.let { System.setProperty("talent.api.base", it) } ?: System.clearProperty("talent.api.base")
        }
    }

    /**
     * Each test instance gets its own TokenManager on the Robolectric application context.
     */
    private val tokenManager = TokenManager(ApplicationProvider.getApplicationContext())
    private val moshi = NetworkModule.provideMoshi()
    private val client = NetworkModule.provideOkHttpClient(
        AuthInterceptor(tokenManager), RsaResponseDecryptingInterceptor(), CompanyJobApiLogger()
    )
    private val api: CommonApi = NetworkModule.provideCommonApi(NetworkModule.provideRetrofit(client, moshi))

    /**
     * safeApiCall turns the decoded envelope, or any thrown exception, into an ApiResult, as the
     * four cases in the next test show.
     */
    private suspend fun tagDict(): ApiResult<TagDictResponse> =
        safeApiCall(endpoint = "common/tag-dict") { api.getTagDict(mapOf("tag_type" to "skill")) }

    @Test
    fun authInterceptorAddsTokenAndAppHeadersOnlyForTheApiBase() = runBlocking {
        // Saves an access token so the interceptor has one to send.
        tokenManager.saveTokens(accessToken = "tok-1", refreshToken = "r", userType = 1, userId = 9)
        body = """{"code":200}"""
        val port = server.address.port
        // Sent through the raw client rather than Retrofit, so only the interceptor decides which
        // headers go out.
        client.newCall(Request.Builder().url("http://127.0.0.1:$port/api/ping").build()).execute().close()
        // Same port, other host: not the API base.
        client.newCall(Request.Builder().url("http://localhost:$port/cdn/x").build()).execute().close()

        val api = synchronized(seenHeaders) { seenHeaders.getValue("/api/ping") }
        assertEquals("pethr", api["X-App-Id"])
        assertEquals("8.0.4", api["X-Client-Version"])
        assertEquals("Bearer tok-1", api["Authorization"])
        val other = synchronized(seenHeaders) { seenHeaders.getValue("/cdn/x") }
        // The request outside the API base carries none of the three headers, not even the token.
        assertTrue(other.values.all { it == null })
    }

    @Test
    fun safeApiCallMapsSuccessBusinessErrorAuthFailureAndIoError() = runBlocking {
        // A 200 envelope becomes Success, and snake_case JSON fields map to the TagItem
        // properties.
        body = """{"code":200,"message":"ok","data":{"list":[{"tag_id":3,"tag_name":"Kotlin"}]}}"""
        val ok = tagDict() as ApiResult.Success
        assertEquals(listOf(TagItem(tagId = 3, tagName = "Kotlin")), ok.data.list)

        // A non-200 code becomes an Error that carries the code, the message and the request_id.
        body = """{"code":42201,"message":"标签类型不存在","request_id":"req-7"}"""
        assertEquals(ApiResult.Error(code = 42201, message = "标签类型不存在", requestId = "req-7"), tagDict())

        body = """{"code":40102,"message":"账号已在其他设备登录"}"""
        assertEquals(40102, (tagDict() as ApiResult.Error).code)
        // The event is read only after the call has returned, so the flow must keep it for a
        // collector that arrives later.
        assertEquals(40102, withTimeout(2_000) { AuthEvents.unauthorized.first() }.code)

        // With no body the handler closes the exchange unanswered, OkHttp fails with an
        // IOException, and safeApiCall returns it as ApiResult.Exception.
        body = null
        val failure = tagDict() as ApiResult.Exception
        assertTrue(failure.e is IOException)
    }

    @Test
    fun envelopeAndPageDataDecodeThroughTheAppMoshi() {
        // Builds the type BaseResponse<PageData<TagItem>> so the app's Moshi resolves the nested
        // generic envelope.
        val type = Types.newParameterizedType(
            BaseResponse::class.java, Types.newParameterizedType(PageData::class.java, TagItem::class.java)
        )
        val adapter: JsonAdapter<BaseResponse<PageData<TagItem>>> = moshi.adapter(type)
        // Ids that arrive as strings still decode into Int fields.
        val page = adapter.fromJson(
            """{"code":"200","data":{"list":[{"tag_id":"7","tag_name":"Go"}],"total":null,"page":2,"page_size":20,"has_more":true},"request_id":"x"}"""
        )!!
        assertEquals(200, page.code)
        assertEquals("x", page.requestId)
        assertEquals(PageData(listOf(TagItem(tagId = 7, tagName = "Go")), null, 2, 20, true), page.data)
        // An envelope without a data field decodes with data as null.
        assertNull(adapter.fromJson("""{"code":500,"message":"busy"}""")!!.data)

        // This body has an empty list, total 0 and page 0, and decoding it must throw
        // JsonDataException instead of returning a page.
        val badPage = runCatching {
            adapter.fromJson("""{"code":200,"data":{"list":[],"total":0,"page":0,"page_size":20,"has_more":false}}""")
        }.exceptionOrNull()
        assertTrue(badPage is JsonDataException)

        val empty: JsonAdapter<BaseResponse<EmptyData>> =
            moshi.adapter(Types.newParameterizedType(BaseResponse::class.java, EmptyData::class.java))
        // An empty JSON array in data still decodes to EmptyData.
        assertTrue(empty.fromJson("""{"code":200,"data":[]}""")!!.data is EmptyData)
    }
}
