/*
 * Accepts a string as a share link only if it parses as a URI with an https scheme, a non-blank
 * host, and no query key from the listed set.
 */
package com.solnevan.talent.core.share

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

private val SENSITIVE_SHARE_URL_QUERY_KEYS = setOf(
    "token", "access_token", "auth_token", "jwt", "session", "session_id",
    "mobile", "phone", "user_id", "role_id", "member_id",
)

// Any parse or decode failure counts as not a valid share URL.
internal fun String.isHttpsUrl(): Boolean = runCatching {
    val uri = URI(this)
    // Keys are URL-decoded and lowercased before matching, so ?Token=x and ?access%5Ftoken=x are
    // both rejected. A URL without a query passes this check.
    val hasSensitiveQuery = uri.rawQuery
        ?.split('&')
        ?.asSequence()
        ?.map { URLDecoder.decode(it.substringBefore('='), StandardCharsets.UTF_8.name()).lowercase(Locale.ROOT) }
        ?.any { it in SENSITIVE_SHARE_URL_QUERY_KEYS } == true
    "https".equals(uri.scheme, ignoreCase = true) &&
        !uri.host.isNullOrBlank() &&
        !hasSensitiveQuery
}.getOrDefault(false)
