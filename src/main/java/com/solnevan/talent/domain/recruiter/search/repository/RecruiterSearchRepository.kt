/*
 * Data contract for recruiter talent search: loading filter options, searching resumes page by
 * page, and fetching the certificate list. Callers may pass either the raw request or the
 * screen-level model.
 */
package com.solnevan.talent.domain.recruiter.search.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.recruiter.search.model.CertificateListData
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.solnevan.talent.domain.recruiter.search.model.TalentSearchRequest
import com.solnevan.talent.domain.recruiter.search.model.TalentSearchRequestModel

interface RecruiterSearchRepository {

    suspend fun getUniversalFilter(): UniversalFilterData

    suspend fun searchTalent(request: TalentSearchRequest): PageData<TalentItem>

    /**
     * The model overload lets callers skip building the API request themselves.
     */
    suspend fun searchTalent(request: TalentSearchRequestModel): PageData<TalentItem>

    suspend fun getRetrievalCertificate(): CertificateListData
}
