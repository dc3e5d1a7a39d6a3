/*
 * Obtains the CompanyManagerCertificationApi for Dagger by asking CompanyProvidesModule's single
 * INSTANCE to build it from a Retrofit taken from the provider.
 */
package com.solnevan.talent.domain.recruiter.company.di;

import com.solnevan.talent.domain.recruiter.company.repository.CompanyManagerCertificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class CompanyProvidesModule_ProvideCompanyManagerCertificationApiFactory implements Factory<CompanyManagerCertificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CompanyProvidesModule_ProvideCompanyManagerCertificationApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CompanyManagerCertificationApi get() {
    // Retrofit is fetched on every get(), so each call runs the module method again. Whether that
    // yields a new API object depends on the module.
    return provideCompanyManagerCertificationApi(retrofitProvider.get());
  }

  public static CompanyProvidesModule_ProvideCompanyManagerCertificationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CompanyProvidesModule_ProvideCompanyManagerCertificationApiFactory(retrofitProvider);
  }

  public static CompanyManagerCertificationApi provideCompanyManagerCertificationApi(
      Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injection sites never receive a null API.
    return Preconditions.checkNotNullFromProvides(CompanyProvidesModule.INSTANCE.provideCompanyManagerCertificationApi(retrofit));
  }
}
