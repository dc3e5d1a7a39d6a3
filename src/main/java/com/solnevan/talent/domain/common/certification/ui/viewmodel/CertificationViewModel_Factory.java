/*
 * Creates CertificationViewModel objects for injection, passing the CertificationRepository from
 * repoProvider to the constructor.
 */
package com.solnevan.talent.domain.common.certification.ui.viewmodel;

import com.solnevan.talent.domain.common.certification.repository.CertificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CertificationViewModel_Factory implements Factory<CertificationViewModel> {
  private final Provider<CertificationRepository> repoProvider;

  public CertificationViewModel_Factory(Provider<CertificationRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CertificationViewModel get() {
    // No instance is cached here, so every call yields a distinct view model; sharing one across a
    // screen is left to whatever calls get().
    return newInstance(repoProvider.get());
  }

  public static CertificationViewModel_Factory create(Provider<CertificationRepository> repoProvider) {
    return new CertificationViewModel_Factory(repoProvider);
  }

  /**
   * Builds directly from a repository that is already at hand, skipping the provider.
   */
  public static CertificationViewModel newInstance(CertificationRepository repo) {
    return new CertificationViewModel(repo);
  }
}
