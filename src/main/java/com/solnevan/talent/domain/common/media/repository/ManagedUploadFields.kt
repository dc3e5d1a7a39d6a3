/*
 * Moshi model of the form fields an upload intent supplies. file_field names the multipart part
 * that carries the file.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedUploadFields(
    val token: String,
    val key: String,
    @Json(name = "file_field")
    val fileField: String
)
