/*
 * Exposes recruiter interview operations as suspend calls with typed parameters, keeping
 * request-map construction and response unwrapping out of callers.
 * RecruiterInterviewRepositoryImpl implements it over RecruiterInterviewApi.
 */
package com.solnevan.talent.domain.recruiter.interview.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem

/**
 * 企业端面试仓库接口。
 */
interface RecruiterInterviewRepository {
    /**
     * A non-blank feedbackFilter takes precedence, and status is then not sent.
     */
    suspend fun getInterviews(
        page: Int,
        pageSize: Int,
        status: Int? = null,
        feedbackFilter: String? = null,
        upcoming: Int? = null,
    ): PageData<InterviewItem>

    /**
     * status uses the 1–5 codes of toInterviewStatusKey. In the implementation only 3, 4 and 5
     * send a request.
     */
    suspend fun updateInterview(interviewId: Int, status: Int, remark: String? = null, result: Int? = null)

    suspend fun modifyInterview(
        interviewId: Int,
        interviewTime: Long,
        interviewType: Int,
        interviewAddress: String?,
        contactName: String?,
        contactMobile: String?,
        remark: String?,
    )

    suspend fun feedbackInterview(interviewId: Int, feedback: Int, reason: String? = null)

    /** 发送 Offer，返回 offer_id（来自 data.offer_id，缺失或无法解析时为 0）。 */
    suspend fun sendOffer(interviewId: Int): Int
}
