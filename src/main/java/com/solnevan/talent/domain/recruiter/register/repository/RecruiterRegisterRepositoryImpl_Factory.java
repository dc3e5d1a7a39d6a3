/*
 * Creates RecruiterRegisterRepositoryImpl objects from the register API and the common API.
 * create() only captures the two providers, and get() resolves both on every call, so each call
 * yields a new repository. newInstance() builds one from objects already resolved.
 */
package com.solnevan.talent.domain.recruiter.register.repository;

import com.solnevan.talent.domain.common.repository.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterRegisterRepositoryImpl_Factory implements Factory<RecruiterRegisterRepositoryImpl> {
  private final Provider<RecruiterRegisterApi> apiProvider;

  private final Provider<CommonApi> commonApiProvider;

  public RecruiterRegisterRepositoryImpl_Factory(Provider<RecruiterRegisterApi> apiProvider,
      Provider<CommonApi> commonApiProvider) {
    this.apiProvider = apiProvider;
    this.commonApiProvider = commonApiProvider;
  }

  @Override
  public RecruiterRegisterRepositoryImpl get() {
    // The register API is passed first and CommonApi second, matching the repository constructor's
    // parameter order.
    return newInstance(apiProvider.get(), commonApiProvider.get());
  }

  public static RecruiterRegisterRepositoryImpl_Factory create(
      Provider<RecruiterRegisterApi> apiProvider, Provider<CommonApi> commonApiProvider) {
    return new RecruiterRegisterRepositoryImpl_Factory(apiProvider, commonApiProvider);
  }

  public static RecruiterRegisterRepositoryImpl newInstance(RecruiterRegisterApi api,
      CommonApi commonApi) {
    return new RecruiterRegisterRepositoryImpl(api, commonApi);
  }
}
