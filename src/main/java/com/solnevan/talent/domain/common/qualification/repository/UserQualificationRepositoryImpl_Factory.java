/*
 * Builds a UserQualificationRepositoryImpl for Dagger. get() resolves the UserQualificationApi
 * provider and passes the result to newInstance, which calls the constructor; create wraps a
 * provider into a new factory.
 */
package com.solnevan.talent.domain.common.qualification.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserQualificationRepositoryImpl_Factory implements Factory<UserQualificationRepositoryImpl> {
  private final Provider<UserQualificationApi> apiProvider;

  public UserQualificationRepositoryImpl_Factory(Provider<UserQualificationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public UserQualificationRepositoryImpl get() {
    // Nothing is cached here, so each get() constructs a fresh repository.
    return newInstance(apiProvider.get());
  }

  public static UserQualificationRepositoryImpl_Factory create(
      Provider<UserQualificationApi> apiProvider) {
    return new UserQualificationRepositoryImpl_Factory(apiProvider);
  }

  public static UserQualificationRepositoryImpl newInstance(UserQualificationApi api) {
    return new UserQualificationRepositoryImpl(api);
  }
}
