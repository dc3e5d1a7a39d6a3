/*
 * Abstracts loading the seeker dashboard as an ApiResult, hiding the raw network response wrapper.
 */
package com.solnevan.talent.domain.seeker.mine.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.mine.model.SeekerDashboard

interface SeekerMineRepository {
    suspend fun getSeekerDashboard(): ApiResult<SeekerDashboard>
}
