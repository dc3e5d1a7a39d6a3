/*
 * Holds quick phrases either as one combined list or as separate custom and system lists.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhraseListData(
    @Json(name = "list")
    val list: List<QuickPhrase>?,
    @Json(name = "custom")
    val custom: List<QuickPhrase>? = null,
    @Json(name = "system")
    val system: List<QuickPhrase>? = null,
) {
    /**
     * A non-null list wins even when empty; otherwise custom phrases come before system ones, with
     * nulls treated as empty.
     */
    fun getAll(): List<QuickPhrase> {
        return list ?: ((custom ?: emptyList()) + (system ?: emptyList()))
    }
}
