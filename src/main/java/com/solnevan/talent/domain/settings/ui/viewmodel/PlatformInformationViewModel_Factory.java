/*
 * Builds PlatformInformationViewModel instances from a provider of PlatformInformationRepository.
 * Each call to get pulls a repository from the provider and hands it to newInstance, which calls
 * the constructor directly.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import com.solnevan.talent.domain.settings.repository.PlatformInformationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlatformInformationViewModel_Factory implements Factory<PlatformInformationViewModel> {
  private final Provider<PlatformInformationRepository> repositoryProvider;

  public PlatformInformationViewModel_Factory(
      Provider<PlatformInformationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlatformInformationViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Each call makes a new factory that wraps the given provider, unlike the key factories, which
   * share one instance.
   */
  public static PlatformInformationViewModel_Factory create(
      Provider<PlatformInformationRepository> repositoryProvider) {
    return new PlatformInformationViewModel_Factory(repositoryProvider);
  }

  public static PlatformInformationViewModel newInstance(
      PlatformInformationRepository repository) {
    return new PlatformInformationViewModel(repository);
  }
}
