/*
 * Creates a GigRepositoryImpl around a GigApi taken from the injected provider, with get()
 * delegating to the static newInstance.
 */
package com.solnevan.talent.domain.common.gig.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GigRepositoryImpl_Factory implements Factory<GigRepositoryImpl> {
  private final Provider<GigApi> apiProvider;

  public GigRepositoryImpl_Factory(Provider<GigApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GigRepositoryImpl get() {
    // Each call builds a fresh repository; this factory keeps no instance of its own.
    return newInstance(apiProvider.get());
  }

  public static GigRepositoryImpl_Factory create(Provider<GigApi> apiProvider) {
    return new GigRepositoryImpl_Factory(apiProvider);
  }

  public static GigRepositoryImpl newInstance(GigApi api) {
    return new GigRepositoryImpl(api);
  }
}
