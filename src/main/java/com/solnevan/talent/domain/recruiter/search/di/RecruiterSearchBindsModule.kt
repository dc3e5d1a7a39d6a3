/*
 * Binds RecruiterSearchRepositoryImpl to the RecruiterSearchRepository interface for Dagger, so
 * every injection point within the scope shares one singleton instance.
 */
package com.solnevan.talent.domain.recruiter.search.di

import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepository
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class RecruiterSearchBindsModule {

    @Binds
    @Singleton
    abstract fun bindRecruiterSearchRepository(
        impl: RecruiterSearchRepositoryImpl
    ): RecruiterSearchRepository
}
