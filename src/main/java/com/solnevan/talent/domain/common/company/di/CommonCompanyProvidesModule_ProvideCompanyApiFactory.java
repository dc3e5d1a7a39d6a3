/*
 * Supplies CompanyApi instances by handing a Retrofit object from the injected provider to
 * CommonCompanyProvidesModule.INSTANCE.provideCompanyApi. Each get call asks the provider and the
 * module again, because nothing is cached here.
 */
package com.solnevan.talent.domain.common.company.di;

import com.solnevan.talent.domain.common.company.repository.CompanyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class CommonCompanyProvidesModule_ProvideCompanyApiFactory implements Factory<CompanyApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CommonCompanyProvidesModule_ProvideCompanyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CompanyApi get() {
    return provideCompanyApi(retrofitProvider.get());
  }

  public static CommonCompanyProvidesModule_ProvideCompanyApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CommonCompanyProvidesModule_ProvideCompanyApiFactory(retrofitProvider);
  }

  public static CompanyApi provideCompanyApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so a null CompanyApi never
    // reaches a caller.
    return Preconditions.checkNotNullFromProvides(CommonCompanyProvidesModule.INSTANCE.provideCompanyApi(retrofit));
  }
}
