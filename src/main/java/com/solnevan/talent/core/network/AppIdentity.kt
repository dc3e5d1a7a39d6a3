/*
 * Supplies the app id header and decides whether a URL targets the backend by comparing scheme,
 * host and port with the API base. Paths are ignored, and an unparseable base matches nothing.
 */
package com.solnevan.talent.core.network

import com.solnevan.talent.core.storage.AppConfig
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object AppIdentity {
    const val HEADER_NAME = "X-App-Id"
    const val APP_ID = "pethr"

    /** 判断请求是否发往业务后端（协议、主机、端口均一致）。 */
    fun isBackendRequest(requestUrl: HttpUrl, apiBaseUrl: String = AppConfig.API_BASE): Boolean {
        val apiUrl = apiBaseUrl.toHttpUrlOrNull() ?: return false
        return requestUrl.scheme == apiUrl.scheme &&
            requestUrl.host == apiUrl.host &&
            requestUrl.port == apiUrl.port
    }
}
