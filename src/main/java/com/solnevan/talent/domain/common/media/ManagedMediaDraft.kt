/*
 * Keeps, for one draft, a map from preview strings to server media IDs and uses it to turn form
 * values into upload payloads. upload and restore fill the in-memory map, and payload, reference
 * and existingUrl read it back. Saved items must be restored before payload runs; otherwise their
 * previews count as plain URLs and must be http(s), or they throw. The secondary constructor
 * passes true as the uploader's fourth argument.
 */
package com.solnevan.talent.domain.common.media

import android.net.Uri

import com.solnevan.talent.domain.common.media.repository.ConfirmedMedia
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader

class ManagedMediaDraft(
    private val uploadFile: suspend (Uri, String, String) -> ConfirmedMedia
) {
    constructor(uploader: ManagedMediaUploader) : this(
        { uri, scene, mime -> uploader.upload(uri, scene, mime, true) }
    )

    private val mediaIds = mutableMapOf<String, Long>()

    suspend fun upload(uri: Uri, scene: String, mimeType: String = "image/jpeg"): String {
        val uploaded = uploadFile(uri, scene, mimeType)
        // A blank preview throws IllegalStateException here, because blank keys could never be
        // looked up.
        check(uploaded.previewUri.isNotBlank()) { "文件预览缺失" }
        mediaIds[uploaded.previewUri] = uploaded.mediaId
        return uploaded.previewUri
    }

    fun id(preview: String): Long? = mediaIds[preview]

    /**
     * A blank preview gives MediaReference(null, "").
     */
    fun reference(preview: String): MediaReference = MediaReference(id(preview), existingUrl(preview) ?: "")

    fun existingUrl(preview: String): String? {
        if (preview.isBlank() || id(preview) != null) return null
        require(preview.startsWith("https://") || preview.startsWith("http://")) { "文件尚未完成上传" }
        return preview
    }

    fun restore(preview: String, mediaId: Long?) {
        // Null, zero or negative IDs are ignored.
        if (preview.isNotBlank() && mediaId != null && mediaId > 0) mediaIds[preview] = mediaId
    }

    fun payload(values: Map<String, Any>, fields: Map<String, String>): Map<String, Any> {
        val next = values.toMutableMap()
        fields.forEach { (previewKey, idKey) ->
            when (val preview = values[previewKey]) {
                is String -> {
                    val id = id(preview)
                    if (id != null) {
                        // For a String field, a known preview moves to idKey. An unknown non-blank
                        // preview is only validated and stays under previewKey.
                        next.remove(previewKey)
                        next[idKey] = id
                    } else if (preview.isNotBlank()) {
                        existingUrl(preview)
                    }
                }
                is List<*> -> {
                    val previews = preview.filterIsInstance<String>()
                    next[previewKey] = previews.mapNotNull { existingUrl(it) }
                    next[idKey] = previews.mapNotNull { id(it) }
                }
            }
        }
        // Values that are neither String nor List are copied unchanged, and the input map is never
        // mutated.
        return next
    }

    fun restorePayload(values: Map<String, Any>, fields: Map<String, String>) {
        fields.forEach { (previewKey, idKey) ->
            when (val preview = values[previewKey]) {
                is String -> restore(preview, (values[idKey] as? Number)?.toLong())
                is List<*> -> values[idKey].let { ids ->
                    if (ids is List<*>) {
                        // zip stops at the shorter list, and a URL that is not a String becomes
                        // blank, which restore skips.
                        preview.zip(ids).forEach { (url, id) -> restore(url as? String ?: "", (id as? Number)?.toLong()) }
                    }
                }
            }
        }
    }
}
