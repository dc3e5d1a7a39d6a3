/*
 * Declares the Retrofit service for the messaging screens, covering chat sessions, contact
 * exchange, interviews, blacklists, urge reminders and candidate notes and tags. Every endpoint is
 * a suspend POST, so callers run it inside a coroutine and get the parsed body wrapped in
 * BaseResponse. EmptyData is used where only success matters, and PageData is used for paged
 * lists. Request bodies are either typed request classes or plain maps whose keys are chosen
 * entirely by the caller. Paths are relative and resolve against the base URL of the Retrofit
 * instance that creates this interface.
 */
package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.im.card.CardAvatarRequest
import com.solnevan.talent.domain.common.im.card.CardAvatarResult
import com.solnevan.talent.domain.common.messages.model.BlacklistCheckData
import com.solnevan.talent.domain.common.messages.model.BlacklistItem
import com.solnevan.talent.domain.common.messages.model.BusinessCardStateData
import com.solnevan.talent.domain.common.messages.model.CallLimitStatusData
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.domain.common.messages.model.ChatDeliveryOption
import com.solnevan.talent.domain.common.messages.model.ChatFavoriteResult
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.ChatSearchMessage
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig
import com.solnevan.talent.domain.common.messages.model.ContactAgreeData
import com.solnevan.talent.domain.common.messages.model.ContactApplyData
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ContactCopyLogRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ConversationJobOptionsData
import com.solnevan.talent.domain.common.messages.model.ConversationListData
import com.solnevan.talent.domain.common.messages.model.FileResumeAskDetail
import com.solnevan.talent.domain.common.messages.model.ImTokenData
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.model.InterviewContactListData
import com.solnevan.talent.domain.common.messages.model.InterviewCreateResult
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.model.KeywordTipsData
import com.solnevan.talent.domain.common.messages.model.OfferInfo
import com.solnevan.talent.domain.common.messages.model.PrivateCallData
import com.solnevan.talent.domain.common.messages.model.UrgeAttemptData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 消息模块接口。
 */
interface MessagesApi {
    /** IM 会话 token */
    @POST("im/token")
    suspend fun getImToken(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ImTokenData>

    /**
     * Takes a typed CardAvatarRequest instead of a map, so the JSON field names come from that
     * class and the converter rather than from caller-chosen keys.
     */
    @POST("im/card-avatars")
    suspend fun cardAvatars(@Body body: CardAvatarRequest): BaseResponse<CardAvatarResult>

    @POST("im/conversation/list")
    suspend fun getConversationList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ConversationListData>

    /**
     * Returns a single ConversationItem, the same type that setConversationCandidateStatus
     * returns, so either response can stand in for one conversation row.
     */
    @POST("im/conversation/detail")
    suspend fun getConversationDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ConversationItem>

    /**
     * Map<String, String> needs no wildcard suppression because String is final and Kotlin already
     * emits a plain type. Any non-string value has to be converted before the call.
     */
    @POST("im/keyword-tips")
    suspend fun getKeywordTips(@Body body: Map<String, String>): BaseResponse<KeywordTipsData>

    // ---- 联系/换电话 ----
    @POST("im/contact/apply")
    suspend fun applyContact(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ContactApplyData>

    /**
     * Each step of the contact exchange has its own response type. Apply and agree return
     * dedicated data, while reject and withdraw both return BusinessCardStateData.
     */
    @POST("im/contact/agree")
    suspend fun agreeContact(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ContactAgreeData>

    @POST("im/contact/reject")
    suspend fun rejectContact(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<BusinessCardStateData>

    @POST("im/contact/withdraw")
    suspend fun withdrawContact(@Body body: Map<String, Int>): BaseResponse<BusinessCardStateData>

    @POST("im/contact/private-call")
    suspend fun privateCall(@Body body: Map<String, Int>): BaseResponse<PrivateCallData>

    /**
     * Copy and call logging both send typed requests and return EmptyData, so success can only be
     * read from the BaseResponse wrapper.
     */
    @POST("im/contact/copy-log")
    suspend fun logContactCopy(@Body body: ContactCopyLogRequest): BaseResponse<EmptyData>

    @POST("im/contact/call-log")
    suspend fun logContactCall(@Body body: ContactCallLogRequest): BaseResponse<EmptyData>

    @POST("im/information-stream/feedback")
    suspend fun reportInfoStreamFeedback(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<EmptyData>

    // ---- 面试管理 ----
    @POST("interview/accept")
    suspend fun acceptInterview(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    /**
     * Accept and reject return EmptyData, so the updated interview is not in the response. Showing
     * the new state needs a separate getInterviewDetail call.
     */
    @POST("interview/reject")
    suspend fun rejectInterview(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    @POST("interview/feedback")
    suspend fun feedbackInterview(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<EmptyData>

    /**
     * Unlike feedback, evaluation returns InterviewDetailData, the same type as
     * getInterviewDetail, so the evaluated interview comes back with the response.
     */
    @POST("interview/evaluate")
    suspend fun evaluateInterview(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<InterviewDetailData>

    @POST("interview/no-show-complaint")
    suspend fun submitInterviewNoShowComplaint(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<EmptyData>

    // ---- 面试联系人 ----
    @POST("interview/contact/list")
    suspend fun getInterviewContacts(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<InterviewContactListData>

    /**
     * Returns the saved InterviewContactItem, the element type of the list from
     * getInterviewContacts.
     */
    @POST("interview/contact/save")
    suspend fun saveInterviewContact(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<InterviewContactItem>

    @POST("interview/processing-offer")
    suspend fun processOffer(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    @POST("interview/detail")
    suspend fun getInterviewDetail(@Body body: Map<String, Int>): BaseResponse<InterviewDetailData>

    @POST("interview/offer-info")
    suspend fun getOfferInfo(@Body body: Map<String, Int>): BaseResponse<OfferInfo>

    /**
     * Returns one page wrapped in PageData, like the application, job and blacklist lists below.
     */
    @POST("im/message/search")
    suspend fun searchMessages(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<PageData<ChatSearchMessage>>

    @POST("recruiter/applications")
    suspend fun getRecruiterApplications(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<PageData<ChatDeliveryOption>>

    @POST("company/job/list")
    suspend fun getCompanyJobs(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<PageData<ChatJobOption>>

    @POST("im/conversation/job-options")
    suspend fun getConversationJobOptions(): BaseResponse<ConversationJobOptionsData>

    /**
     * Returns BlacklistCheckData rather than EmptyData, so the answer to the check is read from
     * the response body.
     */
    @POST("black/check")
    suspend fun checkBlacklisted(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<BlacklistCheckData>

    @POST("black/list")
    suspend fun getBlacklist(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<PageData<BlacklistItem>>

    /**
     * Add and remove both return EmptyData. A caller showing the list has to reload it through
     * getBlacklist to see the change.
     */
    @POST("black/add")
    suspend fun addBlacklist(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("black/remove")
    suspend fun removeBlacklist(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    /**
     * Posts to the general company/update path, so only the entries the caller puts in the map are
     * sent.
     */
    @POST("company/update")
    suspend fun saveCompanyWechat(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    /**
     * Like saveCompanyWechat, this goes through a general save path, resume/save-basic-info.
     */
    @POST("resume/save-basic-info")
    suspend fun saveResumeWechat(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("urge/get-config")
    suspend fun getUrgeConfig(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ChatUrgeConfig>

    /**
     * handleUrge and checkUrgeConnected share UrgeAttemptData, so one handler can process the
     * result of either call.
     */
    @POST("urge/handle")
    suspend fun handleUrge(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<UrgeAttemptData>

    /**
     * Returns EmptyData, so the reminder request reports only success or failure.
     */
    @POST("urge/reminder")
    suspend fun requestUrgeReminder(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("urge/check-is-connected")
    suspend fun checkUrgeConnected(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<UrgeAttemptData>

    // ---- 聊天 action 接口 ----
    @POST("im/conversation/mark-read")
    suspend fun markConversationRead(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    /**
     * Takes a map of Any, so values that are not Int can be sent, unlike the Int-only map of
     * markConversationRead.
     */
    @POST("im/conversation/set-top")
    suspend fun setConversationTop(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("im/conversation/set-muted")
    suspend fun setConversationMuted(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("im/conversation/change-job")
    suspend fun changeConversationJob(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    /**
     * Takes a typed ConversationCreateRequest and returns ConversationCreateResult, unlike the
     * map-based conversation actions around it.
     */
    @POST("im/conversation/create")
    suspend fun createConversation(@Body body: ConversationCreateRequest): BaseResponse<ConversationCreateResult>

    /**
     * Returns the updated ConversationItem, so the new candidate status comes back in the same
     * type as getConversationDetail.
     */
    @POST("im/conversation/candidate-status")
    suspend fun setConversationCandidateStatus(@Body body: Map<String, Int>): BaseResponse<ConversationItem>

    @POST("im/recommendation/first-reply")
    suspend fun recordRecommendationFirstReply(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    /**
     * Returns InterviewCreateResult instead of EmptyData, so the outcome of creating the interview
     * is read from the response.
     */
    @POST("interview/create")
    suspend fun createInterview(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<InterviewCreateResult>

    /**
     * Returns ChatFavoriteResult instead of EmptyData, so the outcome of the toggle is read from
     * the response.
     */
    @POST("company/resume/favorite")
    suspend fun toggleFavoriteResume(@Body body: Map<String, Int>): BaseResponse<ChatFavoriteResult>

    /**
     * Block and unblock use separate paths and both return EmptyData.
     */
    @POST("resume/block-company")
    suspend fun blockCompany(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("resume/unblock-company")
    suspend fun unblockCompany(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    // ---- 附件简历索取（attachment/ask）----
    @POST("resume/attachment/ask-detail")
    suspend fun getFileResumeAskDetail(@Body body: Map<String, Int>): BaseResponse<FileResumeAskDetail>

    /**
     * Returns FileResumeAskDetail, the same type as getFileResumeAskDetail, so the response can
     * replace the detail already held.
     */
    @POST("resume/attachment/ask-response")
    suspend fun respondToFileResumeAsk(@Body body: Map<String, Int>): BaseResponse<FileResumeAskDetail>

    @POST("recruiter/update-application-status")
    suspend fun updateApplicationStatus(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    /**
     * The body is an Int-only map, and the response is CallLimitStatusData.
     */
    @POST("im/call-limit-status")
    suspend fun getCallLimitStatus(@Body body: Map<String, Int>): BaseResponse<CallLimitStatusData>

    // ---- 候选人备注与标签 ----
    @POST("recruiter/candidate/note")
    suspend fun getCandidateNote(@Body body: Map<String, Int>): BaseResponse<CandidateNote>

    /**
     * Returns CandidateNote, the same type as getCandidateNote, so the saved note comes back in
     * the form that getCandidateNote uses.
     */
    @POST("recruiter/candidate/note/save")
    suspend fun saveCandidateNote(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<CandidateNote>

    /**
     * The data is a bare List of CandidateTag with no PageData wrapper, so the tags arrive without
     * paging.
     */
    @POST("recruiter/candidate/tags")
    suspend fun getCandidateTags(@Body body: Map<String, Int>): BaseResponse<List<CandidateTag>>

    /**
     * Returns only tag ids as a List of Int. Matching them to tag objects needs the list from
     * getCandidateTags.
     */
    @POST("recruiter/candidate/tag-ids")
    suspend fun getCandidateTagIds(@Body body: Map<String, Int>): BaseResponse<List<Int>>

    /**
     * Returns EmptyData, so the tags after the change have to be read back through
     * getCandidateTags or getCandidateTagIds.
     */
    @POST("recruiter/candidate/set-tags")
    suspend fun setCandidateTags(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    /**
     * Returns the created CandidateTag, the element type of getCandidateTags.
     */
    @POST("recruiter/candidate/add-tag")
    suspend fun addCandidateTag(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<CandidateTag>

    /**
     * Returns EmptyData, unlike addCandidateTag, which returns the new tag.
     */
    @POST("recruiter/candidate/delete-tag")
    suspend fun deleteCandidateTag(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>
}
