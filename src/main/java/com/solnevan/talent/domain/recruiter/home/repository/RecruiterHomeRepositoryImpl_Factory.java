/*
 * Creates a RecruiterHomeRepositoryImpl around the RecruiterHomeApi taken from its provider. get
 * builds a new repository on every call. create starts from a provider, and newInstance starts
 * from a ready API.
 */
package com.solnevan.talent.domain.recruiter.home.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterHomeRepositoryImpl_Factory implements Factory<RecruiterHomeRepositoryImpl> {
  private final Provider<RecruiterHomeApi> apiProvider;

  public RecruiterHomeRepositoryImpl_Factory(Provider<RecruiterHomeApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RecruiterHomeRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static RecruiterHomeRepositoryImpl_Factory create(Provider<RecruiterHomeApi> apiProvider) {
    return new RecruiterHomeRepositoryImpl_Factory(apiProvider);
  }

  public static RecruiterHomeRepositoryImpl newInstance(RecruiterHomeApi api) {
    return new RecruiterHomeRepositoryImpl(api);
  }
}
