/*
 * Creates SettingsRepositoryImpl objects from three network interfaces: SettingsApi, AuthApi and
 * CommonApi. get() resolves all three from their providers and passes them on, in that order,
 * through newInstance.
 */
package com.solnevan.talent.domain.settings.repository;

import com.solnevan.talent.domain.account.auth.repository.AuthApi;
import com.solnevan.talent.domain.common.repository.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsRepositoryImpl_Factory implements Factory<SettingsRepositoryImpl> {
  private final Provider<SettingsApi> apiProvider;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<CommonApi> commonApiProvider;

  public SettingsRepositoryImpl_Factory(Provider<SettingsApi> apiProvider,
      Provider<AuthApi> authApiProvider, Provider<CommonApi> commonApiProvider) {
    this.apiProvider = apiProvider;
    this.authApiProvider = authApiProvider;
    this.commonApiProvider = commonApiProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    // The providers are read left to right. If one of them throws, the repository is not built and
    // the later providers are not asked.
    return newInstance(apiProvider.get(), authApiProvider.get(), commonApiProvider.get());
  }

  public static SettingsRepositoryImpl_Factory create(Provider<SettingsApi> apiProvider,
      Provider<AuthApi> authApiProvider, Provider<CommonApi> commonApiProvider) {
    return new SettingsRepositoryImpl_Factory(apiProvider, authApiProvider, commonApiProvider);
  }

  /**
   * The parameter order must match the SettingsRepositoryImpl constructor. Reordering either one
   * without the other would pass the wrong API objects.
   */
  public static SettingsRepositoryImpl newInstance(SettingsApi api, AuthApi authApi,
      CommonApi commonApi) {
    return new SettingsRepositoryImpl(api, authApi, commonApi);
  }
}
