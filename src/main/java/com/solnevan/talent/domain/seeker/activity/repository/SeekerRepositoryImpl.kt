/*
 * Adapts the seeker activity endpoints of SeekerApi to the SeekerRepository interface. Each method
 * packs its arguments into a string-keyed map, sends it, and passes the response through
 * requirePageData for paged lists or requireSuccess for actions. Every paged call uses the page
 * and page_size keys and sends the caller's values unchanged. The class holds no state besides the
 * injected api, so its methods have no required call order.
 */
package com.solnevan.talent.domain.seeker.activity.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.requirePageData
import com.solnevan.talent.core.network.requireSuccess
import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem
import com.solnevan.talent.domain.seeker.activity.model.InteractionTabsData
import com.solnevan.talent.domain.seeker.activity.model.InterestedCompanyItem
import com.solnevan.talent.domain.seeker.activity.model.ResumeViewerItem
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.domain.seeker.job.model.JobItem

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SeekerRepositoryImpl @Inject constructor(
    private val api: SeekerApi,
) : SeekerRepository {

    override suspend fun getApplications(page: Int, pageSize: Int, listFilter: String): PageData<ApplicationItem> =
        api.getApplications(
            buildMap {
                put("page", page)
                put("page_size", pageSize)
                // listFilter is sent as given, with no trimming or blank check.
                put("list_filter", listFilter)
            }
        ).requirePageData()

    override suspend fun getFavorites(page: Int, pageSize: Int): PageData<FavoriteItem> =
        api.getFavorites(mapOf("page" to page, "page_size" to pageSize)).requirePageData()

    override suspend fun getInterviews(page: Int, pageSize: Int, status: String?): PageData<SeekerInterviewItem> =
        api.getInterviews(
            buildMap {
                put("page", page)
                put("page_size", pageSize)
                // A null status leaves the key out of the map entirely rather than sending a null
                // value.
                status?.let { put("status", it) }
            }
        ).requirePageData()

    /**
     * Returns Unit, so the caller learns of failure only through what requireSuccess does with the
     * response.
     */
    override suspend fun acceptInterview(interviewId: Int) {
        api.acceptInterview(mapOf("interview_id" to interviewId)).requireSuccess()
    }

    override suspend fun rejectInterview(interviewId: Int) {
        api.rejectInterview(mapOf("interview_id" to interviewId)).requireSuccess()
    }

    override suspend fun cancelInterviewBySeeker(interviewId: Int, reason: String) {
        api.cancelInterviewBySeeker(
            buildMap {
                put("interview_id", interviewId)
                // The reason is trimmed before sending, so "  late " is sent as "late", and an
                // empty or whitespace-only reason drops the key.
                reason.trim().takeIf { it.isNotEmpty() }?.let { put("reason", it) }
            },
        ).requireSuccess()
    }

    override suspend fun checkInInterview(interviewId: Int, lat: Double, lng: Double) {
        api.checkInInterview(
            mapOf(
                "interview_id" to interviewId,
                "lat" to lat,
                "lng" to lng,
            ),
        ).requireSuccess()
    }

    /**
     * Unlike the other calls, this one skips the requirePageData and requireSuccess checks, and a
     * null data field falls back to a default-constructed InteractionTabsData.
     */
    override suspend fun getInteractionTabs(): InteractionTabsData =
        api.getInteractionTabs().data ?: InteractionTabsData()

    override suspend fun getInterestedCompanies(page: Int, pageSize: Int): PageData<InterestedCompanyItem> =
        api.getInterestedCompanies(mapOf("page" to page, "page_size" to pageSize)).requirePageData()

    override suspend fun getResumeViewers(page: Int, pageSize: Int): PageData<ResumeViewerItem> =
        api.getResumeViewers(mapOf("page" to page, "page_size" to pageSize)).requirePageData()

    override suspend fun getInteractionNewJobs(page: Int, pageSize: Int): PageData<JobItem> =
        api.getInteractionNewJobs(mapOf("page" to page, "page_size" to pageSize)).requirePageData()
}
