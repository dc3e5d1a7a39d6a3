/*
 * A record of confirmed media; previewUri and fileSize default to empty and zero.
 */
package com.solnevan.talent.domain.common.media.repository

data class ConfirmedMedia(
    val mediaId: Long,
    val scene: String,
    val mimeType: String,
    val previewUri: String = "",
    val fileSize: Long = 0
)
