package com.solnevan.talent.core.navigation

import com.solnevan.talent.domain.common.media.model.MediaGalleryItem
import kotlinx.serialization.Serializable

/** 媒体预览路由参数。 */
@Serializable
data class MediaGalleryRouteArgs(
    val items: List<MediaGalleryItem> = emptyList(),
    val initialIndex: Int = 0,
)
