/*
 * Creates JobRepositoryImpl instances for Dagger from a RecruitmentApi and a CommonRepository.
 * get() pulls both dependencies from their providers at call time and delegates to newInstance.
 * Any single-instance behaviour therefore comes from the providers handed to create, not from this
 * factory.
 */
package com.solnevan.talent.domain.seeker.job.repository;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobRepositoryImpl_Factory implements Factory<JobRepositoryImpl> {
  private final Provider<RecruitmentApi> apiProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  public JobRepositoryImpl_Factory(Provider<RecruitmentApi> apiProvider,
      Provider<CommonRepository> commonRepoProvider) {
    this.apiProvider = apiProvider;
    this.commonRepoProvider = commonRepoProvider;
  }

  @Override
  public JobRepositoryImpl get() {
    return newInstance(apiProvider.get(), commonRepoProvider.get());
  }

  public static JobRepositoryImpl_Factory create(Provider<RecruitmentApi> apiProvider,
      Provider<CommonRepository> commonRepoProvider) {
    return new JobRepositoryImpl_Factory(apiProvider, commonRepoProvider);
  }

  /**
   * Static entry that skips the providers; the arguments go straight to the constructor in the
   * order api, commonRepo.
   */
  public static JobRepositoryImpl newInstance(RecruitmentApi api, CommonRepository commonRepo) {
    return new JobRepositoryImpl(api, commonRepo);
  }
}
