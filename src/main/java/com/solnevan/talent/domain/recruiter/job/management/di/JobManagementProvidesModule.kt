/*
 * Dagger module that builds the Retrofit service for JobManagementApi once per Singleton-scoped
 * component and supplies RecruiterCompanyScope backed by TokenManager.
 */
package com.solnevan.talent.domain.recruiter.job.management.di

import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.recruiter.job.management.RecruiterCompanyScope
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object JobManagementProvidesModule {

    @Provides
    @Singleton
    fun provideJobManagementApi(retrofit: Retrofit): JobManagementApi =
        retrofit.create(JobManagementApi::class.java)

    /**
     * Each currentCompanyId() call reads tokenManager.entityId at call time rather than once at
     * injection, so a later change to that value is seen.
     */
    @Provides
    fun provideRecruiterCompanyScope(tokenManager: TokenManager): RecruiterCompanyScope =
        RecruiterCompanyScope { tokenManager.entityId }
}
