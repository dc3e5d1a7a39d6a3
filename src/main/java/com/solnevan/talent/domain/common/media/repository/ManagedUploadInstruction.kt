/*
 * Holds an upload's provider, method and URL plus the nested ManagedUploadFields.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedUploadInstruction(
    val provider: String,
    val method: String,
    val url: String,
    val fields: ManagedUploadFields,
)
