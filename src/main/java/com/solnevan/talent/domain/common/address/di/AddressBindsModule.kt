/*
 * Dagger binding that resolves AddressRepository to AddressRepositoryImpl, scoped as a singleton
 * so every injection within a component shares one repository instance.
 */
package com.solnevan.talent.domain.common.address.di

import com.solnevan.talent.domain.common.address.repository.AddressRepository
import com.solnevan.talent.domain.common.address.repository.AddressRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class AddressBindsModule {

    @Binds
    @Singleton
    abstract fun bindAddressRepository(impl: AddressRepositoryImpl): AddressRepository
}
