/*
 * Supplies a ReportApi by taking the Retrofit instance from the injected provider and passing it
 * to ReportProvidesModule.INSTANCE.provideReportApi. Nothing is cached here, so each get call asks
 * the provider again and calls the module method again.
 */
package com.solnevan.talent.domain.common.report.di;

import com.solnevan.talent.domain.common.report.repository.ReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ReportProvidesModule_ProvideReportApiFactory implements Factory<ReportApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ReportProvidesModule_ProvideReportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReportApi get() {
    return provideReportApi(retrofitProvider.get());
  }

  public static ReportProvidesModule_ProvideReportApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ReportProvidesModule_ProvideReportApiFactory(retrofitProvider);
  }

  public static ReportApi provideReportApi(Retrofit retrofit) {
    // checkNotNullFromProvides makes a null result from the module fail at this point, so
    // consumers of ReportApi never receive null.
    return Preconditions.checkNotNullFromProvides(ReportProvidesModule.INSTANCE.provideReportApi(retrofit));
  }
}
