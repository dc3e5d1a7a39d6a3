/*
 * Hilt module that maps the CertificationRepository interface to CertificationRepositoryImpl in
 * the singleton component. Every injection of the interface then gets one shared instance.
 */
package com.solnevan.talent.domain.common.certification.di

import com.solnevan.talent.domain.common.certification.repository.CertificationRepository
import com.solnevan.talent.domain.common.certification.repository.CertificationRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class CertificationBindsModule {
    @Binds
    @Singleton
    abstract fun bindCertificationRepository(
        impl: CertificationRepositoryImpl,
    ): CertificationRepository
}
