/*
 * Holds one non-null scene string, serialized as {"scene": ...}.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedVideoPolicyRequest(
    val scene: String,
)
