/*
 * Dagger module that binds the registration repository implementation to its interface as a
 * singleton. It also adds three stores to the multibound Set<SessionScopedStore>, so code that
 * injects that set reaches all of them through one collection and can call clearForSessionChange
 * on each.
 */
package com.solnevan.talent.domain.recruiter.register.di

import com.solnevan.talent.core.session.CompanyVerifyNoticeStore
import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.domain.recruiter.register.RecruiterRegisterPrefetchStore
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepositoryImpl
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterPrefs

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

import javax.inject.Singleton

@Module
abstract class RecruiterRegisterBindsModule {

    @Binds
    @Singleton
    abstract fun bindRecruiterRegisterRepository(
        impl: RecruiterRegisterRepositoryImpl
    ): RecruiterRegisterRepository

    @Binds
    @IntoSet
    abstract fun bindRegisterPrefsAsSessionStore(impl: RecruiterRegisterPrefs): SessionScopedStore

    @Binds
    @IntoSet
    abstract fun bindCompanyVerifyNoticeStore(impl: CompanyVerifyNoticeStore): SessionScopedStore

    /**
     * Adding this store to the set is what lets a session change empty the pending prefetched
     * state.
     */
    @Binds
    @IntoSet
    abstract fun bindRecruiterRegisterPrefetchStore(
        impl: RecruiterRegisterPrefetchStore
    ): SessionScopedStore
}
