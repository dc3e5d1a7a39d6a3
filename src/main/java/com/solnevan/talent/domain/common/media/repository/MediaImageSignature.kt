package com.solnevan.talent.domain.common.media.repository

data class MediaImageSignature(
    val extension: String,
    val mimeType: String,
)
