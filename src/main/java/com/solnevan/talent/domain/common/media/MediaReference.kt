package com.solnevan.talent.domain.common.media

data class MediaReference(val mediaId: Long? = null, val existingUrl: String = "") {
    /** Prefers a positive media id, falls back to a non-blank existing URL. */
    fun fields(urlField: String): Map<String, Any> = when {
        (mediaId ?: 0L) > 0L -> mapOf("${urlField}_media_id" to mediaId!!)
        // For urlField "cover", mediaId 7 gives cover_media_id = 7.
        existingUrl.isNotBlank() -> mapOf(urlField to existingUrl)
        else -> emptyMap()
    }
}
