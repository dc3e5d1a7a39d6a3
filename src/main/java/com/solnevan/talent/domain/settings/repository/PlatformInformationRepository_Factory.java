/*
 * Creates PlatformInformationRepository objects from a SettingsApi. get() resolves the API through
 * apiProvider each time, and newInstance builds directly from an API given by the caller.
 */
package com.solnevan.talent.domain.settings.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlatformInformationRepository_Factory implements Factory<PlatformInformationRepository> {
  private final Provider<SettingsApi> apiProvider;

  public PlatformInformationRepository_Factory(Provider<SettingsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PlatformInformationRepository get() {
    // A fresh repository is constructed on every call; nothing is cached here.
    return newInstance(apiProvider.get());
  }

  public static PlatformInformationRepository_Factory create(Provider<SettingsApi> apiProvider) {
    return new PlatformInformationRepository_Factory(apiProvider);
  }

  public static PlatformInformationRepository newInstance(SettingsApi api) {
    return new PlatformInformationRepository(api);
  }
}
