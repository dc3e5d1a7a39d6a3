/*
 * Builds SeekerRepositoryImpl objects from a SeekerApi. get() resolves the held provider and
 * passes the result to newInstance, which calls the constructor.
 */
package com.solnevan.talent.domain.seeker.activity.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerRepositoryImpl_Factory implements Factory<SeekerRepositoryImpl> {
  private final Provider<SeekerApi> apiProvider;

  public SeekerRepositoryImpl_Factory(Provider<SeekerApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SeekerRepositoryImpl get() {
    // The provider is queried on every call, so each get() produces a separate repository around
    // whatever API the provider yields.
    return newInstance(apiProvider.get());
  }

  public static SeekerRepositoryImpl_Factory create(Provider<SeekerApi> apiProvider) {
    return new SeekerRepositoryImpl_Factory(apiProvider);
  }

  public static SeekerRepositoryImpl newInstance(SeekerApi api) {
    return new SeekerRepositoryImpl(api);
  }
}
