/*
 * Dagger module that makes CompanyRepositoryImpl the single app-wide object handed out wherever a
 * CompanyRepository is injected.
 */
package com.solnevan.talent.domain.common.company.di

import com.solnevan.talent.domain.common.company.repository.CompanyRepository
import com.solnevan.talent.domain.common.company.repository.CompanyRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class CommonCompanyBindsModule {
    @Binds @Singleton
    abstract fun bindCompanyRepository(impl: CompanyRepositoryImpl): CompanyRepository
}
