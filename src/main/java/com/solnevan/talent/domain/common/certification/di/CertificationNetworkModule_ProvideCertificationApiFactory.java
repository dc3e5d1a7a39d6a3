/*
 * Supplies a CertificationApi for injection by taking a Retrofit from retrofitProvider and passing
 * it to CertificationNetworkModule.INSTANCE.provideCertificationApi. get() asks the provider on
 * every call, so whether the Retrofit is shared depends on how that provider is scoped.
 */
package com.solnevan.talent.domain.common.certification.di;

import com.solnevan.talent.domain.common.certification.repository.CertificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class CertificationNetworkModule_ProvideCertificationApiFactory implements Factory<CertificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CertificationNetworkModule_ProvideCertificationApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CertificationApi get() {
    return provideCertificationApi(retrofitProvider.get());
  }

  public static CertificationNetworkModule_ProvideCertificationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CertificationNetworkModule_ProvideCertificationApiFactory(retrofitProvider);
  }

  public static CertificationApi provideCertificationApi(Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides throws if the module method returns null, so a null
    // api never reaches the code that depends on it.
    return Preconditions.checkNotNullFromProvides(CertificationNetworkModule.INSTANCE.provideCertificationApi(retrofit));
  }
}
