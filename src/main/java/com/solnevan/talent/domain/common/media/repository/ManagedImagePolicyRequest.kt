/*
 * A one-field data class holding a scene string for JSON mapping.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedImagePolicyRequest(
    val scene: String
)
