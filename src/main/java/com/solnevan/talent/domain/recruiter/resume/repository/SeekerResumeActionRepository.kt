/*
 * Gathers the actions on a single seeker resume: loading its detail, sending a contact request,
 * opening a conversation, logging a call and toggling a favorite. Every method returns an
 * ApiResult. Unlike RecruiterResumeRepository, it declares no default arguments, so callers must
 * supply companyId and jobId.
 */
package com.solnevan.talent.domain.recruiter.resume.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.messages.model.ChatFavoriteResult
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactRequest
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactResult
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail

interface SeekerResumeActionRepository {
    suspend fun getSeekerResume(resumeId: Int, companyId: Int, jobId: Int): ApiResult<SeekerResumeDetail>
    suspend fun contactResume(request: ResumeContactRequest): ApiResult<ResumeContactResult>
    suspend fun createResumeDetailConversation(request: ConversationCreateRequest): ApiResult<ConversationCreateResult>
    suspend fun logResumeDetailCall(conversationId: Int, jobId: Int): ApiResult<EmptyData>
    suspend fun toggleFavoriteResume(resumeId: Int): ApiResult<ChatFavoriteResult>
}
