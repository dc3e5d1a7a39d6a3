/*
 * Dagger module that binds ReportRepository to ReportRepositoryImpl with singleton scope, so
 * injection sites asking for the interface share the implementation.
 */
package com.solnevan.talent.domain.common.report.di

import com.solnevan.talent.domain.common.report.repository.ReportRepository
import com.solnevan.talent.domain.common.report.repository.ReportRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class ReportBindsModule {
    @Binds
    @Singleton
    abstract fun bindReportRepository(impl: ReportRepositoryImpl): ReportRepository
}
