/*
 * Builds CompanyManagerCertificationRepositoryImpl objects for Dagger. The constructor keeps an
 * API provider, and get() asks that provider for the API and hands it to newInstance, which calls
 * the repository constructor.
 */
package com.solnevan.talent.domain.recruiter.company.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanyManagerCertificationRepositoryImpl_Factory implements Factory<CompanyManagerCertificationRepositoryImpl> {
  private final Provider<CompanyManagerCertificationApi> apiProvider;

  public CompanyManagerCertificationRepositoryImpl_Factory(
      Provider<CompanyManagerCertificationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CompanyManagerCertificationRepositoryImpl get() {
    // The API is resolved on each get(), not when the factory is built, so whether repositories
    // share one API object depends on how that binding is scoped.
    return newInstance(apiProvider.get());
  }

  public static CompanyManagerCertificationRepositoryImpl_Factory create(
      Provider<CompanyManagerCertificationApi> apiProvider) {
    return new CompanyManagerCertificationRepositoryImpl_Factory(apiProvider);
  }

  public static CompanyManagerCertificationRepositoryImpl newInstance(
      CompanyManagerCertificationApi api) {
    return new CompanyManagerCertificationRepositoryImpl(api);
  }
}
