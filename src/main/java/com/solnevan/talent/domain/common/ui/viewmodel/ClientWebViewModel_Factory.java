/*
 * Creates ClientWebViewModel instances for Dagger by fetching a ClientRuntimeRepository from its
 * provider on each get() and passing it to the constructor through newInstance.
 */
package com.solnevan.talent.domain.common.ui.viewmodel;

import com.solnevan.talent.domain.common.repository.ClientRuntimeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClientWebViewModel_Factory implements Factory<ClientWebViewModel> {
  private final Provider<ClientRuntimeRepository> repositoryProvider;

  public ClientWebViewModel_Factory(Provider<ClientRuntimeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ClientWebViewModel get() {
    // A new view model is built on every call. Whether the repository instance is shared depends
    // on the provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static ClientWebViewModel_Factory create(
      Provider<ClientRuntimeRepository> repositoryProvider) {
    return new ClientWebViewModel_Factory(repositoryProvider);
  }

  public static ClientWebViewModel newInstance(ClientRuntimeRepository repository) {
    return new ClientWebViewModel(repository);
  }
}
