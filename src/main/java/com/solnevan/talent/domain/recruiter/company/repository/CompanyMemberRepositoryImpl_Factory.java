/*
 * Builds CompanyMemberRepositoryImpl objects for Dagger. get() asks the stored CompanyMemberApi
 * provider for its value and passes it to newInstance, which calls the repository constructor.
 */
package com.solnevan.talent.domain.recruiter.company.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanyMemberRepositoryImpl_Factory implements Factory<CompanyMemberRepositoryImpl> {
  private final Provider<CompanyMemberApi> apiProvider;

  public CompanyMemberRepositoryImpl_Factory(Provider<CompanyMemberApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CompanyMemberRepositoryImpl get() {
    // The provider is queried on every call, so the factory itself caches nothing.
    return newInstance(apiProvider.get());
  }

  public static CompanyMemberRepositoryImpl_Factory create(Provider<CompanyMemberApi> apiProvider) {
    return new CompanyMemberRepositoryImpl_Factory(apiProvider);
  }

  public static CompanyMemberRepositoryImpl newInstance(CompanyMemberApi api) {
    return new CompanyMemberRepositoryImpl(api);
  }
}
