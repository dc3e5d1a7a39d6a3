/*
 * Builds SplashRepositoryImpl objects for Dagger: each get() call pulls a Context, a SplashApi and
 * a CommonApi from the three providers and passes them, in that order, to the constructor through
 * newInstance.
 */
package com.solnevan.talent.domain.common.splash.repository;

import android.content.Context;

import com.solnevan.talent.domain.common.repository.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashRepositoryImpl_Factory implements Factory<SplashRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SplashApi> apiProvider;

  private final Provider<CommonApi> commonApiProvider;

  public SplashRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<SplashApi> apiProvider, Provider<CommonApi> commonApiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.commonApiProvider = commonApiProvider;
  }

  @Override
  public SplashRepositoryImpl get() {
    // The providers are read on every call rather than once at construction, so whether the three
    // dependencies are shared or fresh depends on the providers passed in.
    return newInstance(contextProvider.get(), apiProvider.get(), commonApiProvider.get());
  }

  public static SplashRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<SplashApi> apiProvider, Provider<CommonApi> commonApiProvider) {
    return new SplashRepositoryImpl_Factory(contextProvider, apiProvider, commonApiProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold all three dependencies.
   */
  public static SplashRepositoryImpl newInstance(Context context, SplashApi api,
      CommonApi commonApi) {
    return new SplashRepositoryImpl(context, api, commonApi);
  }
}
