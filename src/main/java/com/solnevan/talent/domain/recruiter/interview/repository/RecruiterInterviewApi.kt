/*
 * Declares the Retrofit suspend endpoints for recruiter-side interview listing, status changes,
 * rescheduling, feedback and offers. Each takes an untyped key-value map built by
 * RecruiterInterviewRepositoryImpl, which also unwraps the BaseResponse envelope. The list call
 * yields a page of InterviewItem, sendOffer a loose map, and the rest an empty payload.
 */
package com.solnevan.talent.domain.recruiter.interview.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 企业端 面试 API
 *
 * 所有端点为 POST + JSON Body。
 */
interface RecruiterInterviewApi {

    @POST("interview/list")
    suspend fun getInterviews(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PageData<InterviewItem>>

    /**
     * The repository reaches this endpoint, cancel and no-show through the status switch in
     * updateInterview.
     */
    @POST("interview/complete")
    suspend fun completeInterview(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("interview/cancel")
    suspend fun cancelInterview(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("interview/no-show")
    suspend fun markInterviewNoShow(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("interview/update")
    suspend fun modifyInterview(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("interview/feedback")
    suspend fun feedbackInterview(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    /**
     * 给候选人发送录取通知（Offer）。
     * data 为对象，其中包含 offer_id。
     */
    @POST("interview/send-offer")
    suspend fun sendOffer(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<Map<String, Any>>
}
