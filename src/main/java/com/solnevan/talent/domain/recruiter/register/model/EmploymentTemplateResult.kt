/*
 * Holds employment template data read from JSON, mapping snake_case keys to properties. Every
 * property has a default, so any absent key yields false, an empty string, 0 or null.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi's code generator build this class's adapter, in the same form
 * as CompanySelectResultJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class EmploymentTemplateResult(
    @Json(name = "downloaded")
    val downloaded: Boolean = false,
    @Json(name = "url")
    val url: String = "",
    @Json(name = "preview_url")
    val previewUrl: String = "",
    @Json(name = "image_url")
    val imageUrl: String = "",
    @Json(name = "pdf_url")
    val pdfUrl: String = "",
    @Json(name = "download_url")
    val downloadUrl: String = "",
    @Json(name = "file_name")
    val fileName: String = "",
    @Json(name = "render_type")
    val renderType: String = "",
    @Json(name = "image_generated")
    val imageGenerated: Int = 0,
    @Json(name = "workflow") val workflow: RecruiterVerifyWorkflow? = null
) {
    // First non-blank of image, download, plain and preview URL, else the PDF URL
    val displayUrl: String
        get() = imageUrl.ifBlank { downloadUrl }.ifBlank { url }.ifBlank { previewUrl }.ifBlank { pdfUrl }
}
