/*
 * Tells Dagger to supply AuthRepositoryImpl wherever AuthRepository is injected, as one shared
 * instance per singleton-scoped component.
 */
package com.solnevan.talent.domain.account.auth.di

import com.solnevan.talent.domain.account.auth.repository.AuthRepository
import com.solnevan.talent.domain.account.auth.repository.AuthRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class AuthBindsModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
}
