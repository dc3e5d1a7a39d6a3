/*
 * Creates CertificationRepositoryImpl objects for injection by passing the CertificationApi from
 * apiProvider to the constructor.
 */
package com.solnevan.talent.domain.common.certification.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CertificationRepositoryImpl_Factory implements Factory<CertificationRepositoryImpl> {
  private final Provider<CertificationApi> apiProvider;

  public CertificationRepositoryImpl_Factory(Provider<CertificationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CertificationRepositoryImpl get() {
    // Each call builds a new repository and keeps no reference to it; only the api's provider
    // decides whether instances share one api.
    return newInstance(apiProvider.get());
  }

  public static CertificationRepositoryImpl_Factory create(Provider<CertificationApi> apiProvider) {
    return new CertificationRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Lets a caller that already holds an api build the repository without a provider.
   */
  public static CertificationRepositoryImpl newInstance(CertificationApi api) {
    return new CertificationRepositoryImpl(api);
  }
}
