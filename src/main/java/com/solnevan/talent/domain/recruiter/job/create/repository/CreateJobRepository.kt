/*
 * Declares the suspend calls the job-create flow makes, each wrapping its payload in ApiResult;
 * the preference read yields a List of JobPreferenceGroup.
 */
package com.solnevan.talent.domain.recruiter.job.create.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.recruiter.job.create.model.JobDesAiBean
import com.solnevan.talent.domain.recruiter.job.create.model.JobPreferenceGroup
import com.solnevan.talent.domain.recruiter.job.create.model.PublishJobResult
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail

/**
 * Repository boundary for the job-create wizard.
 *
 * - [getJobPreferenceList] / [getCompanyJobDetail] are reads.
 * - [generateJobDescription] requests an AI-generated job description.
 * - [createJob] publishes a new position.
 * - [updateJob]/[deleteJob] mutate a position.
 */
interface CreateJobRepository {

  /**
   * No parameter here has a default, so all four must be passed.
   */
  suspend fun getJobPreferenceList(
    companyId: Int,
    jobId: Int,
    jobType: String,
    categoryId: Int,
  ): ApiResult<List<JobPreferenceGroup>>

  suspend fun getCompanyJobDetail(jobId: Int): ApiResult<CompanyJobDetail>

  /**
   * Callers that pass only key get type "1".
   */
  suspend fun generateJobDescription(key: String, type: String = "1"): ApiResult<JobDesAiBean>

  suspend fun createJob(body: Map<String, Any?>): ApiResult<PublishJobResult>

  /**
   * Because body follows the defaulted companyId, a call that omits companyId must pass body by
   * name.
   */
  suspend fun updateJob(jobId: Int, companyId: Int = 0, body: Map<String, Any?>): ApiResult<EmptyData>

  /**
   * companyId defaults to 0, as in updateJob.
   */
  suspend fun deleteJob(jobId: Int, companyId: Int = 0): ApiResult<EmptyData>
}
