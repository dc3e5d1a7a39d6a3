/*
 * Carries an uploaded attachment's name, URL, media ids, preview URL, size and type, each
 * defaulting to empty or zero.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

data class PendingResumeAttachmentUpload(
    val fileName: String = "",
    val fileUrl: String = "",
    val fileMediaId: Long = 0L,
    val previewMediaId: Long = 0L,
    val previewPicUrl: String = "",
    val fileSize: Long = 0L,
    val fileType: String = "",
)
