/*
 * Creates the Retrofit service proxies for company members and manager certification from the
 * injected Retrofit instance, for use by the repository layer.
 */
package com.solnevan.talent.domain.recruiter.company.di

import com.solnevan.talent.domain.recruiter.company.repository.CompanyManagerCertificationApi
import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * 团队模块 API 提供 Hilt Module。
 *
 * 负责创建 Retrofit Service 实例，供 Repository 层使用。
 */
@Module
object CompanyProvidesModule {

    @Provides
    @Singleton
    fun provideCompanyMemberApi(retrofit: Retrofit): CompanyMemberApi =
        retrofit.create(CompanyMemberApi::class.java)

    /**
     * Built from the same Retrofit instance as the member API.
     */
    @Provides
    @Singleton
    fun provideCompanyManagerCertificationApi(retrofit: Retrofit): CompanyManagerCertificationApi =
        retrofit.create(CompanyManagerCertificationApi::class.java)
}
