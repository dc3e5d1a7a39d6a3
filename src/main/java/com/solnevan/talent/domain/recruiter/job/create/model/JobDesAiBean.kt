/*
 * Single-field JSON model whose content text defaults to empty when absent.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobDesAiBean(
    @Json(name = "content") val content: String = "",
)
