/*
 * Moshi codegen adapter for a search intent, in which all four string fields are required.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchIntentData(
    val mode: String,
    val field: String,
    val label: String,
    val keyword: String,
)
