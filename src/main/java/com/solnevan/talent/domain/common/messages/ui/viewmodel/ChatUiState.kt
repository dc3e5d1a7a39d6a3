/*
 * Holds the whole state of a chat screen as one immutable value: the message list and paging flag,
 * peer header text, interview details, job application and rejection status, candidate notes and
 * tags, chat settings, quota and purchase prompts, and pending contact, call and share data. Many
 * groups pair a data field with isLoading or isSaving flags, so a view can show progress and
 * content from the same snapshot. The two properties in the class body store nothing; they are
 * computed from the constructor fields on each read.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.ChatSettingsSummary
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStream
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.model.KeywordTipItem
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

/**
 * Defaults describe an empty, idle screen: no messages, nothing loading, nullable prompts and ids
 * absent, and businessContextState starting at RESOLVING. As a data class, equals, hashCode and
 * copy cover only these constructor parameters, so the computed properties below never affect
 * equality and are re-derived from whatever copy produces.
 */
data class ChatUiState(
    val isLoading: Boolean = false,
    val messages: List<ChatUiMessage> = emptyList(),
    val hasMore: Boolean = false,
    val isSending: Boolean = false,
    val peerName: String = "",
    val peerAvatar: String? = null,
    val peerSubtitle: String = "",
    val peerActiveText: String = "",
    val subtitleIsMark: Boolean = false,
    val interviewDate: String = "",
    val interviewTimeText: String = "",
    val interviewStatusText: String = "",
    val interviewId: Int = 0,
    val isJobApplied: Boolean = false,
    val showApplyResumePicker: Boolean = false,
    val showApplyAttachmentGuide: Boolean = false,
    val applyResumeAttachments: List<ResumeAttachmentItem> = emptyList(),
    val errorMessage: String? = null,
    val toastMessage: String? = null,
    val jobOptions: List<ChatJobOption> = emptyList(),
    val isLoadingJobOptions: Boolean = false,
    val seekerApplyJobSelect: Boolean = false,
    val isCreatingInterview: Boolean = false,
    val interviewContacts: List<InterviewContactItem> = emptyList(),
    val isLoadingInterviewContacts: Boolean = false,
    val isSavingInterviewContact: Boolean = false,
    val isRejectingApplication: Boolean = false,
    val isApplicationRejected: Boolean = false,
    val applicationRejectedText: String = "",
    val quickPhrases: List<QuickPhrase> = emptyList(),
    val isLoadingQuickPhrases: Boolean = false,
    val isFavorited: Boolean = false,
    val isTogglingFavorite: Boolean = false,
    val candidateNote: CandidateNote? = null,
    val isLoadingCandidateNote: Boolean = false,
    val isSavingCandidateNote: Boolean = false,
    val candidateTags: List<CandidateTag> = emptyList(),
    val selectedCandidateTagIds: Set<Int> = emptySet(),
    val isLoadingCandidateTags: Boolean = false,
    val isSavingCandidateTags: Boolean = false,
    val fileResumeRequestLogId: Int? = null,
    val fileResumeRequestMessageUniqueId: String = "",
    val fileResumeAttachments: List<ResumeAttachmentItem> = emptyList(),
    val isLoadingFileResumeAttachments: Boolean = false,
    val isPeerBlacklisted: Boolean = false,
    val isLoadingBlacklistState: Boolean = false,
    val isMuted: Boolean = false,
    val isPinned: Boolean = false,
    val isAutoReplyEnabled: Boolean = false,
    val autoReplyContent: String = "",
    val isLoadingChatSettings: Boolean = false,
    val isSavingAutoReply: Boolean = false,
    val isCompanyShielded: Boolean = false,
    val remainingChatQuota: Int? = null,
    val chatSettingsSummary: ChatSettingsSummary? = null,
    val isApplyingJob: Boolean = false,
    val isUrging: Boolean = false,
    val isSubmittingInterviewFeedback: Boolean = false,
    val resumeShareData: ShareData? = null,
    val isLoadingResumeShare: Boolean = false,
    val closeChatPage: Boolean = false,
    val jobOptionsEmptyMessage: String = "",
    val pendingWechatContactApplyId: Int? = null,
    val pendingWechatContactType: String = "",
    val pendingWechatContactMessageUniqueId: String = "",
    val isSavingWechatSupplement: Boolean = false,
    val isRequestingPrivateCall: Boolean = false,
    val privateCallNumber: String? = null,
    val privateCallTitle: String = "",
    val keywordTips: List<KeywordTipItem> = emptyList(),
    val firstChatApplyMessage: String = "",
    val applyBlockedAction: SemanticAction? = null,
    val chatLimitTips: String = "",
    val phoneRegular: String = "",
    val regularSendAlertMessage: String = "",
    val regularReceiveAlertMessage: String = "",
    val prohibitedLexicon: List<String> = emptyList(),
    val informationStream: ConversationInformationStream? = null,
    val businessContextState: ChatBusinessContextState = ChatBusinessContextState.RESOLVING,
    val rightsPurchasePrompt: ChatRightsPurchasePrompt? = null,
    val resumeChatJobSelection: ChatResumeJobSelection? = null
) {
    // True when either piece of pending contact data exists. A non-null id alone is enough; a type
    // made only of spaces counts as blank. For example, id null and type "  " give false, while id
    // 12 and type "" give true.
    val shouldShowWechatSupplement: Boolean
        get() = pendingWechatContactApplyId != null || pendingWechatContactType.isNotBlank()

    // Computed from the newest message only, so appending a message can change the result without
    // any other field changing.
    val isRecommendLocked: Boolean
        get() {
            // An empty message list returns false here, before any message check runs.
            val last = messages.lastOrNull() ?: return false
            // Locked only when the last message passes isRecommendResumeCardMessage and its
            // expansion entry for "ignore" is anything other than the exact string "1". A missing
            // entry that reads as null counts as not "1", so it also locks; the value "1" unlocks.
            return last.isRecommendResumeCardMessage() && last.expansion["ignore"] != "1"
        }
}
