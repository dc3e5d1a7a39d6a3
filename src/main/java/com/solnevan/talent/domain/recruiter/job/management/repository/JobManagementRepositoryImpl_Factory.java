/*
 * Creates JobManagementRepositoryImpl from a JobManagementApi that the provider resolves on each
 * get(). The static create and newInstance let callers either build this factory or construct the
 * repository directly.
 */
package com.solnevan.talent.domain.recruiter.job.management.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobManagementRepositoryImpl_Factory implements Factory<JobManagementRepositoryImpl> {
  private final Provider<JobManagementApi> apiProvider;

  public JobManagementRepositoryImpl_Factory(Provider<JobManagementApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public JobManagementRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static JobManagementRepositoryImpl_Factory create(Provider<JobManagementApi> apiProvider) {
    return new JobManagementRepositoryImpl_Factory(apiProvider);
  }

  /**
   * No caching happens here, so each call builds a new repository around the given api.
   */
  public static JobManagementRepositoryImpl newInstance(JobManagementApi api) {
    return new JobManagementRepositoryImpl(api);
  }
}
