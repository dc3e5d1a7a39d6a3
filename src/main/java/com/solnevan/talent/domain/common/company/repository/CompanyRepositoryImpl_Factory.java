/*
 * Produces CompanyRepositoryImpl objects wired to a CompanyApi from the stored provider, and get
 * builds a new repository on each call with no caching.
 */
package com.solnevan.talent.domain.common.company.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanyRepositoryImpl_Factory implements Factory<CompanyRepositoryImpl> {
  private final Provider<CompanyApi> apiProvider;

  public CompanyRepositoryImpl_Factory(Provider<CompanyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CompanyRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static CompanyRepositoryImpl_Factory create(Provider<CompanyApi> apiProvider) {
    return new CompanyRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Direct construction path for callers that already hold a CompanyApi and need no provider.
   */
  public static CompanyRepositoryImpl newInstance(CompanyApi api) {
    return new CompanyRepositoryImpl(api);
  }
}
