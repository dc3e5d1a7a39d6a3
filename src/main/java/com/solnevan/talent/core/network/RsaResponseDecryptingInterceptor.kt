/*
 * Rewrites each JSON response body by passing its text through
 * RsaFieldCrypto.decryptSensitiveResponseFields and leaves other responses unchanged.
 */
package com.solnevan.talent.core.network

import com.solnevan.talent.core.security.RsaFieldCrypto
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 服务端对响应中的敏感 key 加密后，客户端在此统一解密。
 */
class RsaResponseDecryptingInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // 只处理 JSON 响应
        val body = response.body ?: return response
        val mediaType = body.contentType()
        // Any subtype that contains json passes, such as application/json or
        // application/problem+json.
        if (mediaType == null || !mediaType.subtype?.contains("json", ignoreCase = true).let { it == true }) {
            return response
        }

        // string() reads and closes the original body, so the response must be rebuilt with a new
        // body of the same media type.
        val json = body.string()
        val decrypted = RsaFieldCrypto.decryptSensitiveResponseFields(json)

        return response.newBuilder()
            .body(decrypted.toResponseBody(mediaType))
            .build()
    }
}
