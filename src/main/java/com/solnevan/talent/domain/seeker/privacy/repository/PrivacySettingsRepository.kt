/*
 * Suspending data contract for resume privacy. Reads return an ApiResult of domain models instead
 * of the raw BaseResponse, and writes take only the ids and values to send.
 */
package com.solnevan.talent.domain.seeker.privacy.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompany
import com.solnevan.talent.domain.seeker.privacy.model.ResumePrivacySnapshot

interface PrivacySettingsRepository {

    suspend fun getResumePrivacy(): ApiResult<ResumePrivacySnapshot>

    /**
     * The visibility value is a plain string, and nothing here limits which values are allowed.
     */
    suspend fun setVisibility(resumeId: Int, visibility: String): ApiResult<EmptyData>

    suspend fun getBlockedCompanies(): ApiResult<List<BlockedCompany>>

    suspend fun unblockCompany(blockId: Int): ApiResult<EmptyData>
}
