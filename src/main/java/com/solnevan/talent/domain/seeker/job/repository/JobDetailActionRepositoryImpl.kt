/*
 * Implements the job detail actions purely by delegation. Detail, apply, privacy, favorite and
 * private-call requests go to JobRepository, while conversation creation and call logging go to
 * MessagesRepository. Results pass through unchanged, so success, failure and apply outcomes are
 * exactly what those repositories return. It holds no state beyond the two injected repositories,
 * so sharing it as a singleton is harmless.
 */
package com.solnevan.talent.domain.seeker.job.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateOutcome
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.seeker.job.model.FavoriteResult
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.JobPrivateCallResult

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class JobDetailActionRepositoryImpl @Inject constructor(
    private val jobRepository: JobRepository,
    private val messagesRepository: MessagesRepository,
) : JobDetailActionRepository {

    override suspend fun getJobDetail(jobId: Int): ApiResult<JobDetail> = jobRepository.getJobDetail(jobId)

    override suspend fun applyJob(jobId: Int): ApiResult<JobApplyOutcome> = jobRepository.applyJob(jobId)

    override suspend fun setResumePrivacyPublic(): ApiResult<EmptyData> = jobRepository.setResumePrivacyPublic()

    override suspend fun createJobDetailConversation(targetUserId: Int, jobId: Int): ApiResult<ConversationCreateOutcome> =
        messagesRepository.createJobDetailConversation(targetUserId, jobId)

    override suspend fun toggleFavorite(jobId: Int): ApiResult<FavoriteResult> = jobRepository.toggleFavorite(jobId)

    override suspend fun jobPrivateCall(jobId: Int): ApiResult<JobPrivateCallResult> = jobRepository.jobPrivateCall(jobId)

    /**
     * Builds the log request positionally as 0, the source tag "job_detail", then the job id. The
     * argument order must match ContactCallLogRequest's constructor, since nothing is named.
     */
    override suspend fun logJobDetailCall(jobId: Int): ApiResult<EmptyData> =
        messagesRepository.logContactCall(
            ContactCallLogRequest(
                0,
                "job_detail",
                jobId,
            )
        )
}
