/*
 * Adds app id and client version headers to backend requests, plus a Bearer token when one is
 * stored. Requests to other hosts pass through untouched.
 */
package com.solnevan.talent.core.network

import com.solnevan.talent.core.storage.TokenManager
import java.io.InterruptedIOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** 发往后端的请求携带 App/版本标识，存在 token 时附加 Authorization */
class AuthInterceptor @Inject constructor(
    private val tokenManager: TokenManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!AppIdentity.isBackendRequest(request.url)) return chain.proceed(request)
        val token = tokenManager.getAccessToken()
        // With a blank token, a push device status call is aborted with an InterruptedIOException
        // before it is sent.
        if (token.isBlank() && request.url.encodedPath.endsWith("/push/device/status")) {
            throw InterruptedIOException("Push status cancelled after logout")
        }
        // header() replaces any existing value rather than adding a duplicate.
        val builder = request.newBuilder()
            .header(AppIdentity.HEADER_NAME, AppIdentity.APP_ID)
            .header("X-Client-Version", "8.0.4")
        if (token.isNotEmpty()) {
            builder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }
}
