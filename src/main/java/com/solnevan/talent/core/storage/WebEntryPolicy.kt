/*
 * Checks web URLs against a fixed https host family: normalize gives a canonical form, matches
 * compares a URL with an entry, and any parse error gives null or false.
 */
package com.solnevan.talent.core.storage

import java.net.URI

object WebEntryPolicy {
    // Returns the canonical https URL for an allowed host and plain path, or null if the value is rejected.
    fun normalize(value: String): String? =
        runCatching {
            val uri = URI(value)
            val host = uri.host?.lowercase() ?: return null
            require(uri.scheme == "https")
            require(host == "jobsite.example" || host.endsWith(".jobsite.example"))
            require(uri.userInfo == null && uri.query == null && uri.fragment == null)
            require(uri.port in listOf(-1, 443))
            // Checked on the raw text, so percent-escapes and backslashes are refused even where
            // URI would accept them.
            require('%' !in value && '\\' !in value)
            require(value.none { it.isWhitespace() })
            // Segments allow letters, digits, underscore and hyphen; "/jobs/" normalizes to
            // "/jobs", an empty path to the bare host.
            require(Regex("^(/[A-Za-z0-9_-]+)*/?$").matches(uri.path.orEmpty()))
            "https://$host${uri.path.orEmpty().trimEnd('/')}"
        }.getOrNull()

    fun matches(value: String, entry: String): Boolean =
        runCatching {
            val uri = URI(value)
            val entryUri = URI(entry)
            uri.scheme == "https" &&
                uri.userInfo == null &&
                uri.host.equals(entryUri.host, ignoreCase = true) &&
                uri.port in listOf(-1, 443) &&
                '%' !in (uri.rawPath ?: "") &&
                (uri.path.orEmpty() == entryUri.path.orEmpty() || uri.path.orEmpty() == "${entryUri.path.orEmpty()}/")
        }.getOrElse { false }
}
