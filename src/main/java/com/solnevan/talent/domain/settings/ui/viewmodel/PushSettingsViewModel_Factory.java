/*
 * Creates PushSettingsViewModel from a settings repository and a notification permission
 * coordinator, each reached through its own provider. The constructor stores the providers without
 * resolving them. On every call, get resolves the repository first and then the coordinator, and
 * passes both to newInstance, which calls the constructor directly.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import com.solnevan.talent.core.notification.NotificationPermissionCoordinator;
import com.solnevan.talent.domain.settings.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushSettingsViewModel_Factory implements Factory<PushSettingsViewModel> {
  private final Provider<SettingsRepository> repositoryProvider;

  private final Provider<NotificationPermissionCoordinator> notificationPermissionCoordinatorProvider;

  public PushSettingsViewModel_Factory(Provider<SettingsRepository> repositoryProvider,
      Provider<NotificationPermissionCoordinator> notificationPermissionCoordinatorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.notificationPermissionCoordinatorProvider = notificationPermissionCoordinatorProvider;
  }

  @Override
  public PushSettingsViewModel get() {
    return newInstance(repositoryProvider.get(), notificationPermissionCoordinatorProvider.get());
  }

  /**
   * Returns a new factory on every call, so no instance is shared.
   */
  public static PushSettingsViewModel_Factory create(Provider<SettingsRepository> repositoryProvider,
      Provider<NotificationPermissionCoordinator> notificationPermissionCoordinatorProvider) {
    return new PushSettingsViewModel_Factory(repositoryProvider, notificationPermissionCoordinatorProvider);
  }

  /**
   * Takes dependencies that are already resolved, so it can build the view model without any
   * provider.
   */
  public static PushSettingsViewModel newInstance(SettingsRepository repository,
      NotificationPermissionCoordinator notificationPermissionCoordinator) {
    return new PushSettingsViewModel(repository, notificationPermissionCoordinator);
  }
}
