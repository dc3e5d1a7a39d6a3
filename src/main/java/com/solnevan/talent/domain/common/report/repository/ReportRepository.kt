/*
 * Contract for filing a report against a target given by type and numeric id, with a reason code
 * and optional detail.
 */
package com.solnevan.talent.domain.common.report.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData

interface ReportRepository {
    suspend fun report(
        targetType: String,
        targetId: Int,
        reasonCode: String,
        reasonDetail: String?
    ): ApiResult<EmptyData>
}
