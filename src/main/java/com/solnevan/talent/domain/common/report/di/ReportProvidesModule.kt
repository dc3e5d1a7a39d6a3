/*
 * Dagger module that creates the ReportApi proxy from the injected Retrofit instance, cached once
 * per singleton component.
 */
package com.solnevan.talent.domain.common.report.di

import com.solnevan.talent.domain.common.report.repository.ReportApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
internal object ReportProvidesModule {
    @Provides
    @Singleton
    fun provideReportApi(retrofit: Retrofit): ReportApi = retrofit.create(ReportApi::class.java)
}
