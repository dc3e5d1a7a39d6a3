/*
 * Builds a PrivacySettingsRepositoryImpl around a PrivacySettingsApi. On each get(), it asks the
 * held provider for the API and hands it to newInstance, which calls the constructor directly. It
 * returns a new repository object every time.
 */
package com.solnevan.talent.domain.seeker.privacy.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacySettingsRepositoryImpl_Factory implements Factory<PrivacySettingsRepositoryImpl> {
  private final Provider<PrivacySettingsApi> apiProvider;

  public PrivacySettingsRepositoryImpl_Factory(Provider<PrivacySettingsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PrivacySettingsRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static PrivacySettingsRepositoryImpl_Factory create(Provider<PrivacySettingsApi> apiProvider) {
    return new PrivacySettingsRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Static so that callers holding an API already can build the repository without going through a
   * provider.
   */
  public static PrivacySettingsRepositoryImpl newInstance(PrivacySettingsApi api) {
    return new PrivacySettingsRepositoryImpl(api);
  }
}
