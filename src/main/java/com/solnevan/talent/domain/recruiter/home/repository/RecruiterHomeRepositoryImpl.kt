/*
 * Singleton repository that calls the effective-job endpoint with an empty body and returns a
 * default-constructed EffectiveJobTabData when the response carries no data.
 */
package com.solnevan.talent.domain.recruiter.home.repository

import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RecruiterHomeRepositoryImpl @Inject constructor(
    private val api: RecruiterHomeApi
) : RecruiterHomeRepository {

    override suspend fun getEffectiveJobTabs(): EffectiveJobTabData {
        return api.getEffectiveJobTabs(emptyMap()).data ?: EffectiveJobTabData()
    }
}
