/*
 * Repository contract for company data. It mirrors CompanyApi's four operations, but takes plain
 * ids and returns ApiResult instead of BaseResponse.
 */
package com.solnevan.talent.domain.common.company.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.common.company.model.CompanyRightsData
import com.solnevan.talent.domain.common.company.model.MembershipRestoreResult

interface CompanyRepository {
    suspend fun getCompanyInfo(companyId: Int): ApiResult<CompanyInfo>
    /**
     * Takes a whole field map, so the caller chooses which fields to send. The other three
     * operations take only a company id.
     */
    suspend fun updateCompanyInfo(body: Map<String, Any?>): ApiResult<EmptyData>

    suspend fun getCompanyRights(companyId: Int): ApiResult<CompanyRightsData>

    suspend fun restoreMembership(companyId: Int): ApiResult<MembershipRestoreResult>
}
