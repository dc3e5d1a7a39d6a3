/*
 * Turns an image path into an absolute URL: blank input gives empty, http or https URLs pass
 * unchanged, anything else gets the API host prefixed.
 */
package com.solnevan.talent.domain.common.splash.model

import com.solnevan.talent.core.storage.AppConfig

internal fun String.toAbsoluteUrl(): String {
    val u = trim()
    if (u.isEmpty()) return ""
    return if (u.startsWith("http://", ignoreCase = true) || u.startsWith("https://", ignoreCase = true)) {
        u
    } else {
        // Keeps the part of API_BASE before "/api/" and drops trailing slashes, so "/img/a.png"
        // and "img/a.png" both become base + "/img/a.png".
        val base = AppConfig.API_BASE.substringBefore("/api/").trimEnd('/')
        "$base/${u.trimStart('/')}"
    }
}
