/*
 * Obtains the CompanyMemberApi for Dagger by asking CompanyProvidesModule's single INSTANCE to
 * build it from a Retrofit taken from the provider.
 */
package com.solnevan.talent.domain.recruiter.company.di;

import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class CompanyProvidesModule_ProvideCompanyMemberApiFactory implements Factory<CompanyMemberApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CompanyProvidesModule_ProvideCompanyMemberApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CompanyMemberApi get() {
    // Each call fetches Retrofit and runs the module method again, with no caching in this
    // factory.
    return provideCompanyMemberApi(retrofitProvider.get());
  }

  public static CompanyProvidesModule_ProvideCompanyMemberApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CompanyProvidesModule_ProvideCompanyMemberApiFactory(retrofitProvider);
  }

  public static CompanyMemberApi provideCompanyMemberApi(Retrofit retrofit) {
    // A null result from the module triggers a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(CompanyProvidesModule.INSTANCE.provideCompanyMemberApi(retrofit));
  }
}
