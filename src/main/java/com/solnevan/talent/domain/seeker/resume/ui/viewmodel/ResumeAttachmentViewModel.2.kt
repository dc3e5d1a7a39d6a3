package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

/** 仅 pdf/doc/docx 类型的附件可解析（不区分大小写）。 */
internal fun ResumeAttachmentItem.isParseableAttachment(): Boolean =
    fileType.lowercase() in setOf("pdf", "doc", "docx")
