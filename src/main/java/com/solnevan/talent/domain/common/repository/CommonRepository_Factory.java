/*
 * Builds a CommonRepository from a CommonApi taken from the injected provider. Each get call
 * resolves the provider and constructs a fresh repository through newInstance.
 */
package com.solnevan.talent.domain.common.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommonRepository_Factory implements Factory<CommonRepository> {
  private final Provider<CommonApi> apiProvider;

  public CommonRepository_Factory(Provider<CommonApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommonRepository get() {
    return newInstance(apiProvider.get());
  }

  public static CommonRepository_Factory create(Provider<CommonApi> apiProvider) {
    return new CommonRepository_Factory(apiProvider);
  }

  public static CommonRepository newInstance(CommonApi api) {
    return new CommonRepository(api);
  }
}
