/*
 * Describes an ad placement with id, title, image path and an optional action parsed from JSON.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdPlacementItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "title") val title: String = "",
    @Json(name = "image") val image: String = "",
    @Json(name = "action") val action: SemanticAction? = null,
) {
    /**
     * Passed through AppConfig.cdnAsset on every read; the JSON adapter never writes it.
     */
    val displayImage: String get() = AppConfig.cdnAsset(image)
}
