/*
 * Holds one authorization-template record decoded from JSON, with each string defaulting to empty
 * so that a missing key becomes "".
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 授权模板记录。
 *
 * 展示地址依次取 download_url / url / image_url / pdf_url 中第一个非空白的值。
 */
@JsonClass(generateAdapter = true)
data class ManagerAuthTemplateResult(
    @param:Json(name = "url") val url: String = "",
    @param:Json(name = "download_url") val downloadUrl: String = "",
    @param:Json(name = "image_url") val imageUrl: String = "",
    @param:Json(name = "pdf_url") val pdfUrl: String = "",
    @param:Json(name = "file_name") val fileName: String = "",
    @param:Json(name = "render_type") val renderType: String = "",
) {
    /**
     * Blank includes whitespace-only strings; when all four are blank, the result is pdfUrl
     * itself, which may be empty or whitespace.
     */
    val displayUrl: String
        get() = downloadUrl.ifBlank { url }.ifBlank { imageUrl }.ifBlank { pdfUrl }
}
