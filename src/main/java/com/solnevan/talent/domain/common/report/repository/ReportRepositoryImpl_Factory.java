/*
 * Builds a ReportRepositoryImpl around the ReportApi drawn from the injected provider. get
 * resolves the provider on every call, then delegates to newInstance, the one place that calls the
 * constructor.
 */
package com.solnevan.talent.domain.common.report.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportRepositoryImpl_Factory implements Factory<ReportRepositoryImpl> {
  private final Provider<ReportApi> apiProvider;

  public ReportRepositoryImpl_Factory(Provider<ReportApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ReportRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static ReportRepositoryImpl_Factory create(Provider<ReportApi> apiProvider) {
    return new ReportRepositoryImpl_Factory(apiProvider);
  }

  /**
   * The static form lets a caller that already holds a ReportApi build the repository without a
   * Provider.
   */
  public static ReportRepositoryImpl newInstance(ReportApi api) {
    return new ReportRepositoryImpl(api);
  }
}
