/*
 * Implements SeekerResumeActionRepository by delegation. The detail and contact calls go unchanged
 * to RecruiterResumeRepository, while conversation creation, call logging and favorite toggling go
 * to MessagesRepository. The payloads of those messages results are nullable, so each one is
 * mapped through ApiResult.map into the non-null type the interface declares. The class holds no
 * state beyond the two injected repositories, so one singleton instance is shared by all callers.
 */
package com.solnevan.talent.domain.recruiter.resume.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.map
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.messages.model.ChatFavoriteResult
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactRequest
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactResult
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SeekerResumeActionRepositoryImpl @Inject constructor(
    private val recruiterResumeRepository: RecruiterResumeRepository,
    private val messagesRepository: MessagesRepository
) : SeekerResumeActionRepository {

    override suspend fun getSeekerResume(
        resumeId: Int,
        companyId: Int,
        jobId: Int
    ): ApiResult<SeekerResumeDetail> =
        recruiterResumeRepository.getSeekerResume(resumeId, companyId, jobId)

    override suspend fun contactResume(
        request: ResumeContactRequest
    ): ApiResult<ResumeContactResult> =
        recruiterResumeRepository.contactResume(request)

    override suspend fun createResumeDetailConversation(
        request: ConversationCreateRequest
    ): ApiResult<ConversationCreateResult> =
        messagesRepository.createResumeDetailConversation(request).map { it!! }

    override suspend fun logResumeDetailCall(
        conversationId: Int,
        jobId: Int
    ): ApiResult<EmptyData> =
        messagesRepository.logContactCall(
            ContactCallLogRequest(
                conversationId = conversationId,
                source = "resume_detail",
                jobId = jobId
            )
        ).map { it ?: EmptyData() }

    override suspend fun toggleFavoriteResume(resumeId: Int): ApiResult<ChatFavoriteResult> =
        messagesRepository.toggleFavoriteResume(resumeId).map { it!! }
}
