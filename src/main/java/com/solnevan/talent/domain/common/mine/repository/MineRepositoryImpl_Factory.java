/*
 * Builds a MineRepositoryImpl from a MineApi and a CommonApi, each pulled from its own provider on
 * every get(). newInstance is the direct constructor path for callers that already hold both APIs.
 */
package com.solnevan.talent.domain.common.mine.repository;

import com.solnevan.talent.domain.common.repository.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MineRepositoryImpl_Factory implements Factory<MineRepositoryImpl> {
  private final Provider<MineApi> apiProvider;

  private final Provider<CommonApi> commonApiProvider;

  public MineRepositoryImpl_Factory(Provider<MineApi> apiProvider,
      Provider<CommonApi> commonApiProvider) {
    this.apiProvider = apiProvider;
    this.commonApiProvider = commonApiProvider;
  }

  @Override
  public MineRepositoryImpl get() {
    // Nothing is cached here: each call asks both providers again and constructs a fresh
    // repository. Whether the APIs are shared between repositories depends on how those providers
    // are scoped.
    return newInstance(apiProvider.get(), commonApiProvider.get());
  }

  public static MineRepositoryImpl_Factory create(Provider<MineApi> apiProvider,
      Provider<CommonApi> commonApiProvider) {
    return new MineRepositoryImpl_Factory(apiProvider, commonApiProvider);
  }

  public static MineRepositoryImpl newInstance(MineApi api, CommonApi commonApi) {
    return new MineRepositoryImpl(api, commonApi);
  }
}
