package com.solnevan.talent.domain.recruiter.job.create.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.recruiter.job.create.model.JobDesAiBean
import com.solnevan.talent.domain.recruiter.job.create.model.JobPreferenceList
import com.solnevan.talent.domain.recruiter.job.create.model.PublishJobResult
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit service for the create/edit job endpoints.
 *
 * Every endpoint uses `@POST` + JSON body Map.
 *
 * - [getJobPreferenceList]: reads the job preference list.
 * - [getCompanyJobDetail]: reads a job's detail.
 * - [generateJobDescription]: requests an AI-generated job description.
 * - [createJob]: publish a new position.
 * - [updateJob]: update a position.
 * - [deleteJob]: delete a position.
 */
interface CreateJobApi {

  @POST("company/job/preference-list")
  suspend fun getJobPreferenceList(
    @Body body: Map<String, @JvmSuppressWildcards Any?>,
  ): BaseResponse<JobPreferenceList>

  /**
   * These paths have no leading slash, so they resolve relative to the Retrofit base URL's path.
   */
  @POST("company/job/detail")
  suspend fun getCompanyJobDetail(
    @Body body: Map<String, @JvmSuppressWildcards Any?>,
  ): BaseResponse<CompanyJobDetail>

  @POST("common/qwen-ai")
  suspend fun generateJobDescription(
    @Body body: Map<String, @JvmSuppressWildcards Any?>,
  ): BaseResponse<JobDesAiBean>

  /**
   * Only publish returns a payload. Update and delete return EmptyData.
   */
  @POST("company/job/publish")
  suspend fun createJob(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PublishJobResult>

  @POST("company/job/update")
  suspend fun updateJob(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

  @POST("company/job/delete")
  suspend fun deleteJob(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
