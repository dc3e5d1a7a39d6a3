/*
 * Holds one immutable snapshot of the resume attachment screen: busy flags, attachment and
 * template lists, selections, parse progress and text messages, plus getters that derive limits
 * and visibility from those fields.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentParsedWork
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentTemplateItem

/**
 * Every field has a default, so a no-argument instance describes an idle, empty screen.
 */
data class ResumeAttachmentUiState(
    val isLoading: Boolean = false,
    val isUploading: Boolean = false,
    val isSharing: Boolean = false,
    val isSavingUpload: Boolean = false,
    val isTemplateLoading: Boolean = false,
    val isTemplateSaving: Boolean = false,
    val isSavingParsedWork: Boolean = false,
    val resumeId: Int = 0,
    val attachments: List<ResumeAttachmentItem> = emptyList(),
    val templates: List<ResumeAttachmentTemplateItem> = emptyList(),
    val templateCreatedVersion: Int = 0,
    val uploadPreparedVersion: Int = 0,
    val uploadSavedVersion: Int = 0,
    val parseSessionVersion: Int = 0,
    val parseCompletedVersion: Int = 0,
    val selectedActionItem: ResumeAttachmentItem? = null,
    val selectedPreviewItem: ResumeAttachmentItem? = null,
    val renameItem: ResumeAttachmentItem? = null,
    val pendingUpload: PendingResumeAttachmentUpload? = null,
    val parseSelectorVisible: Boolean = false,
    val parsedWorks: List<ResumeAttachmentParsedWork> = emptyList(),
    val parseIndex: Int = 0,
    val parseAttachmentId: Int = 0,
    val parseAnalysisId: Int = 0,
    val isSyncTipDismissed: Boolean = false,
    val error: String = "",
    val message: String = "",
) {
    /**
     * Adding is allowed only below three attachments and while no upload runs; for example two
     * attachments and not uploading gives true, three gives false.
     */
    val canAdd: Boolean
        get() = attachments.size < 3 && !isUploading

    /**
     * The filter runs again on each read, so the result follows the current attachments list.
     */
    val parseableAttachments: List<ResumeAttachmentItem>
        get() = attachments.filter { it.isParseableAttachment() }

    /**
     * getOrNull yields null for an out-of-range index, such as the default index 0 with an empty
     * parsedWorks list.
     */
    val currentParsedWork: ResumeAttachmentParsedWork?
        get() = parsedWorks.getOrNull(parseIndex)

    /**
     * The tip needs at least one parseable attachment, so it stays hidden for an empty list even
     * when not dismissed.
     */
    val canShowSyncTip: Boolean
        get() = parseableAttachments.isNotEmpty() && !isSyncTipDismissed
}
