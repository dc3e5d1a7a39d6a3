/*
 * Declares the single suspend call that supplies effective-job tab data to callers.
 */
package com.solnevan.talent.domain.recruiter.home.repository

import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabData

interface RecruiterHomeRepository {

    suspend fun getEffectiveJobTabs(): EffectiveJobTabData
}
