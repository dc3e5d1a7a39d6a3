/*
 * Holds a picked attachment's display name, name parts, byte size and MIME type.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

data class AttachmentFileInfo(
    val displayName: String,
    val nameWithoutExtension: String,
    val extension: String,
    val size: Long,
    val mimeType: String,
)
