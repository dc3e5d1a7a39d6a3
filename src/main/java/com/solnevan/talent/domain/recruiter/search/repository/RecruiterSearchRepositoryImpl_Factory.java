/*
 * Builds RecruiterSearchRepositoryImpl objects from a RecruiterSearchApi and a CommonRepository.
 * Both providers are fixed at construction. Each get() resolves them, the API first and then the
 * common repository, and hands the results to newInstance, which calls the constructor directly.
 * create and the public constructor are two equivalent ways to obtain the factory.
 */
package com.solnevan.talent.domain.recruiter.search.repository;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterSearchRepositoryImpl_Factory implements Factory<RecruiterSearchRepositoryImpl> {
  private final Provider<RecruiterSearchApi> apiProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  public RecruiterSearchRepositoryImpl_Factory(Provider<RecruiterSearchApi> apiProvider,
      Provider<CommonRepository> commonRepoProvider) {
    this.apiProvider = apiProvider;
    this.commonRepoProvider = commonRepoProvider;
  }

  @Override
  public RecruiterSearchRepositoryImpl get() {
    // Both providers are asked again on every call, so each get() yields a new repository object.
    // Whether the API and common repository inside it are shared depends on how those providers
    // are scoped.
    return newInstance(apiProvider.get(), commonRepoProvider.get());
  }

  public static RecruiterSearchRepositoryImpl_Factory create(
      Provider<RecruiterSearchApi> apiProvider, Provider<CommonRepository> commonRepoProvider) {
    return new RecruiterSearchRepositoryImpl_Factory(apiProvider, commonRepoProvider);
  }

  public static RecruiterSearchRepositoryImpl newInstance(RecruiterSearchApi api,
      CommonRepository commonRepo) {
    return new RecruiterSearchRepositoryImpl(api, commonRepo);
  }
}
