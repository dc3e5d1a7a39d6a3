/*
 * Holds an uploaded item's URLs and ids; mediaId defaults to 0.
 */
package com.solnevan.talent.domain.common.media

data class UploadedMedia(
    val type: String,
    val url: String,
    val coverUrl: String,
    val mediaId: Long = 0L,
    val coverMediaId: Long? = null,
)
