/*
 * Dagger module that binds UserQualificationRepository to UserQualificationRepositoryImpl as a
 * singleton, so injecting the interface supplies one shared implementation instance per component.
 */
package com.solnevan.talent.domain.common.qualification.di

import com.solnevan.talent.domain.common.qualification.repository.UserQualificationRepository
import com.solnevan.talent.domain.common.qualification.repository.UserQualificationRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class UserQualificationBindsModule {

    @Binds
    @Singleton
    abstract fun bindUserQualificationRepository(
        impl: UserQualificationRepositoryImpl,
    ): UserQualificationRepository
}
