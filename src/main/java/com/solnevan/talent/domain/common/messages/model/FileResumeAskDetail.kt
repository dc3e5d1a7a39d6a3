/*
 * Maps a file-resume request message to and from JSON under the annotated keys, and derives a
 * display URL.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileResumeAskDetail(
    @Json(name = "detail") val detail: FileResumeDetail? = null,
    @Json(name = "title") val title: String = "",
    @Json(name = "message_sent") val messageSent: Int = 1,
    @Json(name = "state_signal_sent") val stateSignalSent: Int = 0
) {
    /**
     * Uses the preview image when it is not blank, else the file URL; a null detail gives an empty
     * string.
     */
    val previewUrl: String
        get() = detail?.previewPicUrl.orEmpty().ifBlank { detail?.fileUrl.orEmpty() }
}
