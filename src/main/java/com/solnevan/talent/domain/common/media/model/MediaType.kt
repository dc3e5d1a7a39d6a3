/*
 * The two media kinds, serialized by constant name; IMAGE is the gallery default.
 */
package com.solnevan.talent.domain.common.media.model

import kotlinx.serialization.Serializable

@Serializable
enum class MediaType {
    IMAGE,
    VIDEO
}
