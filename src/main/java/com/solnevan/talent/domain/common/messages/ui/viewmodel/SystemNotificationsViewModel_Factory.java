/*
 * Builds SystemNotificationsViewModel instances from a single repository provider. The provider is
 * stored once, through create() or the constructor. Each get() call reads the repository from it
 * and passes that to newInstance, which invokes the ViewModel constructor directly.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SystemNotificationsViewModel_Factory implements Factory<SystemNotificationsViewModel> {
  private final Provider<SystemNotificationsRepository> repositoryProvider;

  public SystemNotificationsViewModel_Factory(
      Provider<SystemNotificationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SystemNotificationsViewModel get() {
    // The provider is read on every call, so each get() builds a new ViewModel.
    return newInstance(repositoryProvider.get());
  }

  public static SystemNotificationsViewModel_Factory create(
      Provider<SystemNotificationsRepository> repositoryProvider) {
    return new SystemNotificationsViewModel_Factory(repositoryProvider);
  }

  public static SystemNotificationsViewModel newInstance(SystemNotificationsRepository repository) {
    return new SystemNotificationsViewModel(repository);
  }
}
