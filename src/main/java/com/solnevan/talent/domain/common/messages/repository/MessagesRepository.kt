/*
 * Declares the suspend operations behind in-app messaging between recruiters and candidates:
 * finding, creating and configuring conversations, exchanging contact details, arranging
 * interviews and offers, urging the other party, tagging and noting candidates, and blocking
 * users. Every method returns its payload wrapped in ApiResult, so it must be called from a
 * coroutine and its outcome read from that wrapper. Most calls are addressed by numeric ids for a
 * conversation, application, interview, offer, log entry or company. The urge calls also name both
 * sides by their SDK user ids.
 */
package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.im.card.CardAvatarRequest
import com.solnevan.talent.domain.common.im.card.CardAvatarResult
import com.solnevan.talent.domain.common.messages.model.BusinessCardStateData
import com.solnevan.talent.domain.common.messages.model.CallLimitStatusData
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.domain.common.messages.model.ChatDeliveryOption
import com.solnevan.talent.domain.common.messages.model.ChatFavoriteResult
import com.solnevan.talent.domain.common.messages.model.ChatJobOptionsResult
import com.solnevan.talent.domain.common.messages.model.ChatSearchMessage
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig
import com.solnevan.talent.domain.common.messages.model.ContactAgreeData
import com.solnevan.talent.domain.common.messages.model.ContactApplyData
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ContactCopyLogRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateOutcome
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ConversationJobOptionsData
import com.solnevan.talent.domain.common.messages.model.ConversationListData
import com.solnevan.talent.domain.common.messages.model.FileResumeAskDetail
import com.solnevan.talent.domain.common.messages.model.ImTokenData
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.model.InterviewCreateResult
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.model.KeywordTipsData
import com.solnevan.talent.domain.common.messages.model.OfferInfo
import com.solnevan.talent.domain.common.messages.model.PrivateCallData
import com.solnevan.talent.domain.common.messages.model.UrgeAttemptData

interface MessagesRepository {
    /**
     * Both identifiers have defaults, so a caller can look a conversation up by convId alone or by
     * sdkTargetId alone; convId defaults to null rather than to zero.
     */
    suspend fun getConversationDetail(convId: Int? = null, sdkTargetId: String = ""): ApiResult<ConversationItem>

    suspend fun getCallLimitStatus(convId: Int): ApiResult<CallLimitStatusData>

    suspend fun getConversationJobOptions(): ApiResult<ConversationJobOptionsData>

    suspend fun changeConversationJob(convId: Int, jobId: Int): ApiResult<EmptyData>

    /**
     * Returns the created ConversationItem directly, unlike createJobDetailConversation and
     * createResumeDetailConversation, which return their own outcome and result types. Because
     * jobId and source have defaults, a plain conversation needs only the target and the caller's
     * own entity type and id.
     */
    suspend fun createConversation(
        targetUserId: Int,
        myEntityType: String,
        myEntityId: Int,
        jobId: Int = 0,
        source: String = ""
    ): ApiResult<ConversationItem>

    /**
     * These parameters match buildConversationListRequest one for one. That helper leaves a blank
     * role and a non-positive companyId or jobId out of the request map, and it sends sdkTargetIds
     * only while sdkAsSource is true, which is the default here.
     */
    suspend fun getConversationList(
        page: Int,
        pageSize: Int,
        role: String,
        type: Int,
        companyId: Int = 0,
        jobId: Int = 0,
        sdkTargetIds: List<String> = emptyList(),
        sdkAsSource: Boolean = true
    ): ApiResult<ConversationListData>

    /**
     * The token belongs to one entity, named by type and id, the same pair that createConversation
     * takes as myEntityType and myEntityId.
     */
    suspend fun getImToken(entityType: String, entityId: Int, forceRefresh: Boolean = false): ApiResult<ImTokenData>

    /**
     * A contact request starts from a conversation and a contactType, while the three calls below
     * address it by applyId. Rejecting or withdrawing returns BusinessCardStateData, whereas
     * agreeing returns ContactAgreeData.
     */
    suspend fun applyContact(convId: Int, contactType: String): ApiResult<ContactApplyData>

    suspend fun agreeContact(applyId: Int): ApiResult<ContactAgreeData>

    suspend fun rejectContact(applyId: Int): ApiResult<BusinessCardStateData>

    suspend fun withdrawContact(applyId: Int): ApiResult<BusinessCardStateData>

    suspend fun getKeywordTips(keyword: String): ApiResult<KeywordTipsData>

    suspend fun toggleFavoriteResume(resumeId: Int): ApiResult<ChatFavoriteResult>

    suspend fun saveOwnWechat(isRecruiter: Boolean, companyId: Int, wechat: String): ApiResult<EmptyData>

    /**
     * The payload type is nullable, so a successful result may still carry no delivery option.
     */
    suspend fun getLatestApplicationForResume(resumeId: Int): ApiResult<ChatDeliveryOption?>

    suspend fun getRecruiterChatJobOptions(): ApiResult<ChatJobOptionsResult>

    suspend fun createJobDetailConversation(targetUserId: Int, jobId: Int): ApiResult<ConversationCreateOutcome>

    suspend fun createResumeDetailConversation(request: ConversationCreateRequest): ApiResult<ConversationCreateResult>

    suspend fun setConversationCandidateStatus(convId: Int, isUnsuitable: Boolean): ApiResult<ConversationItem>

    /**
     * Results are paged through PageData, starting at page 1 with 50 messages per page unless the
     * caller overrides them.
     */
    suspend fun searchMessages(convId: Int, keyword: String, page: Int = 1, pageSize: Int = 50): ApiResult<PageData<ChatSearchMessage>>

    suspend fun updateApplicationStatus(applicationId: Int, status: String, feedback: String? = null): ApiResult<EmptyData>

    /**
     * companyId has a default but sits before required parameters, so a caller who skips it must
     * pass interviewTime and the parameters after it by name. interviewTime is a Long and
     * interviewType an Int code.
     */
    suspend fun createInterview(
        conversationId: Int,
        jobId: Int,
        applicationId: Int,
        companyId: Int = 0,
        interviewTime: Long,
        interviewType: Int,
        interviewAddress: String,
        contactName: String,
        contactMobile: String,
        remark: String
    ): ApiResult<InterviewCreateResult>

    suspend fun getInterviewContacts(companyId: Int = 0): ApiResult<List<InterviewContactItem>>

    /**
     * The id may be null, so the same call serves a contact that has no id yet; the saved
     * InterviewContactItem comes back in the result.
     */
    suspend fun saveInterviewContact(id: Int?, contactName: String, contactMobile: String, contactRole: String = "", companyId: Int = 0): ApiResult<InterviewContactItem>

    suspend fun getInterviewDetail(interviewId: Int, companyId: Int = 0): ApiResult<InterviewDetailData>

    suspend fun acceptInterview(interviewId: Int): ApiResult<EmptyData>

    suspend fun rejectInterview(interviewId: Int): ApiResult<EmptyData>

    suspend fun feedbackInterview(interviewId: Int, feedback: Int, reason: String?): ApiResult<EmptyData>

    suspend fun evaluateInterview(interviewId: Int, score: Int, content: String): ApiResult<InterviewDetailData>

    suspend fun getOfferInfo(offerId: Int): ApiResult<OfferInfo>

    suspend fun getOfferPreview(interviewId: Int, companyId: Int): ApiResult<OfferInfo>

    suspend fun processOffer(offerId: Int, isAccept: Int): ApiResult<EmptyData>

    suspend fun getFileResumeAskDetail(logId: Int): ApiResult<FileResumeAskDetail>

    /**
     * Answers the request that getFileResumeAskDetail loads under the same logId and returns the
     * updated detail; attachmentId defaults to 0 when no attachment is given.
     */
    suspend fun respondToFileResumeAsk(logId: Int, agreeType: Int, attachmentId: Int = 0): ApiResult<FileResumeAskDetail>

    suspend fun submitInterviewNoShowComplaint(interviewId: Int, reason: String): ApiResult<EmptyData>

    /**
     * The four urge calls share one key: the conversation plus the sending and receiving SDK user
     * ids. Only handleUrge also takes a source.
     */
    suspend fun getUrgeConfig(convId: Int, fromSdkUserId: String, toSdkUserId: String): ApiResult<ChatUrgeConfig>

    suspend fun handleUrge(convId: Int, fromSdkUserId: String, toSdkUserId: String, source: String): ApiResult<UrgeAttemptData>

    suspend fun checkUrgeConnected(convId: Int, fromSdkUserId: String, toSdkUserId: String): ApiResult<UrgeAttemptData>

    suspend fun requestUrgeReminder(convId: Int, fromSdkUserId: String, toSdkUserId: String): ApiResult<EmptyData>

    suspend fun cardAvatars(request: CardAvatarRequest): ApiResult<CardAvatarResult>

    suspend fun reportInfoStreamFeedback(deliveryId: Int, action: String): ApiResult<EmptyData>

    suspend fun recordRecommendationFirstReply(conversationId: Int): ApiResult<EmptyData>

    suspend fun privateCall(conversationId: Int): ApiResult<PrivateCallData>

    /**
     * Candidate tags and notes are scoped by companyId. getCandidateTagIds returns the same
     * List<Int> shape that setCandidateTags takes.
     */
    suspend fun getCandidateTags(companyId: Int): ApiResult<List<CandidateTag>>

    suspend fun getCandidateTagIds(companyId: Int, candidateId: Int): ApiResult<List<Int>>

    suspend fun getCandidateNote(companyId: Int, candidateId: Int): ApiResult<CandidateNote>

    suspend fun addCandidateTag(companyId: Int, tagName: String): ApiResult<CandidateTag>

    suspend fun deleteCandidateTag(companyId: Int, tagId: Int): ApiResult<EmptyData>

    suspend fun setCandidateTags(companyId: Int, candidateId: Int, tagIds: List<Int>): ApiResult<EmptyData>

    suspend fun saveCandidateNote(companyId: Int, candidateId: Int, label: Int, note: String): ApiResult<CandidateNote>

    suspend fun markConversationRead(convId: Int): ApiResult<EmptyData>

    suspend fun logContactCall(request: ContactCallLogRequest): ApiResult<EmptyData>

    suspend fun logContactCopy(request: ContactCopyLogRequest): ApiResult<EmptyData>

    suspend fun blockCompany(companyId: Int, companyName: String): ApiResult<EmptyData>

    suspend fun unblockCompany(companyId: Int): ApiResult<EmptyData>

    suspend fun setConversationTop(convId: Int, isTop: Boolean): ApiResult<EmptyData>

    suspend fun setConversationMuted(convId: Int, isMuted: Boolean): ApiResult<EmptyData>

    /**
     * All three blacklist calls default blockType to "im", so a caller who omits it targets that
     * block type.
     */
    suspend fun addBlacklist(targetId: Int, blockType: String = "im"): ApiResult<EmptyData>

    suspend fun removeBlacklist(targetId: Int, blockType: String = "im"): ApiResult<EmptyData>

    suspend fun isBlacklisted(targetId: Int, blockType: String = "im"): ApiResult<Boolean>
}
