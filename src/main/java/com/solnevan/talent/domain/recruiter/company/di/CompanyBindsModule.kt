/*
 * Hilt module that maps the two company repository interfaces to their Impl classes, so any
 * injection point asking for an interface receives the implementation.
 */
package com.solnevan.talent.domain.recruiter.company.di

import com.solnevan.talent.domain.recruiter.company.repository.CompanyManagerCertificationRepository
import com.solnevan.talent.domain.recruiter.company.repository.CompanyManagerCertificationRepositoryImpl
import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepository
import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepositoryImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * 团队模块接口绑定 Hilt Module。
 *
 * 负责将接口类型 XxxRepository 绑定到具体实现 XxxRepositoryImpl。
 */
@Module
abstract class CompanyBindsModule {

    @Binds
    @Singleton
    abstract fun bindCompanyMemberRepository(
        impl: CompanyMemberRepositoryImpl
    ): CompanyMemberRepository

    /**
     * Same binding pattern for manager certification, also held as one shared instance.
     */
    @Binds
    @Singleton
    abstract fun bindCompanyManagerCertificationRepository(
        impl: CompanyManagerCertificationRepositoryImpl
    ): CompanyManagerCertificationRepository
}
