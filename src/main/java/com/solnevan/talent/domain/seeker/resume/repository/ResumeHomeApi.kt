/*
 * Retrofit endpoint declarations for resume detail, example texts, avatars, specialty, basic info,
 * privacy, registration step and company blocking. Every call is a suspending POST to a path
 * relative to the client's base URL, including pure reads. Parameters travel as a map serialized
 * into the request body. Each response is wrapped in BaseResponse, and write endpoints declare an
 * EmptyData? payload.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeAvatarListResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeRegisterStepResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeStringListResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeHomeApi {
    /**
     * This call sends no request body, and neither do getAvatarList and getRegisterStep.
     */
    @POST("resume/detail")
    suspend fun getResumeDetail(): BaseResponse<ResumeHome>

    @POST("resume/work-content-examples")
    suspend fun getWorkContentExamples(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeStringListResponse>

    @POST("resume/specialty-example")
    suspend fun getSpecialtyExample(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeStringListResponse>

    @POST("resume/avatar-store")
    suspend fun getAvatarList(): BaseResponse<ResumeAvatarListResponse>

    @POST("resume/save-specialty")
    suspend fun saveSpecialty(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>

    @POST("resume/set-avatar")
    suspend fun saveAvatar(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>

    @POST("resume/save-basic-info")
    suspend fun updateBasic(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>

    @POST("resume/set-privacy")
    suspend fun updatePrivacy(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>

    @POST("resume/register-step")
    suspend fun getRegisterStep(): BaseResponse<ResumeRegisterStepResponse>

    /**
     * The map body is assembled by the caller, so the key names must match what this endpoint
     * expects.
     */
    @POST("resume/block-company")
    suspend fun blockCompany(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>
}
