/*
 * Declares seeker-activity operations in plain Kotlin terms: list calls take page and pageSize and
 * return PageData, while interview actions take an id and return nothing. Unlike SeekerApi,
 * results carry no BaseResponse wrapper, so an implementation must unwrap the response body.
 */
package com.solnevan.talent.domain.seeker.activity.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem
import com.solnevan.talent.domain.seeker.activity.model.InteractionTabsData
import com.solnevan.talent.domain.seeker.activity.model.InterestedCompanyItem
import com.solnevan.talent.domain.seeker.activity.model.ResumeViewerItem
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.domain.seeker.job.model.JobItem

interface SeekerRepository {
    suspend fun getInterestedCompanies(page: Int, pageSize: Int): PageData<InterestedCompanyItem>
    suspend fun getResumeViewers(page: Int, pageSize: Int): PageData<ResumeViewerItem>
    suspend fun getInteractionTabs(): InteractionTabsData
    suspend fun getInteractionNewJobs(page: Int, pageSize: Int): PageData<JobItem>
    /**
     * A null status means the caller supplies no status filter.
     */
    suspend fun getInterviews(page: Int, pageSize: Int, status: String? = null): PageData<SeekerInterviewItem>
    suspend fun acceptInterview(interviewId: Int)
    suspend fun rejectInterview(interviewId: Int)
    suspend fun cancelInterviewBySeeker(interviewId: Int, reason: String)
    suspend fun checkInInterview(interviewId: Int, lat: Double, lng: Double)
    /**
     * listFilter defaults to "all" when callers omit it.
     */
    suspend fun getApplications(page: Int, pageSize: Int, listFilter: String = "all"): PageData<ApplicationItem>
    suspend fun getFavorites(page: Int, pageSize: Int): PageData<FavoriteItem>
}
