/*
 * Creates ReportViewModel instances from a ReportRepository supplied through a provider. create
 * wraps the provider, and each get call fetches the repository anew and passes it to newInstance,
 * which runs the constructor. The factory keeps no state beyond the provider reference.
 */
package com.solnevan.talent.domain.common.report.ui.viewmodel;

import com.solnevan.talent.domain.common.report.repository.ReportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportViewModel_Factory implements Factory<ReportViewModel> {
  private final Provider<ReportRepository> repositoryProvider;

  public ReportViewModel_Factory(Provider<ReportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReportViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ReportViewModel_Factory create(Provider<ReportRepository> repositoryProvider) {
    return new ReportViewModel_Factory(repositoryProvider);
  }

  public static ReportViewModel newInstance(ReportRepository repository) {
    return new ReportViewModel(repository);
  }
}
