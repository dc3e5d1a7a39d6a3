/*
 * Wires ResumeCertificateRepositoryImpl to its single API dependency. create() wraps a provider,
 * and get() resolves it and builds a new repository on each call.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeCertificateRepositoryImpl_Factory implements Factory<ResumeCertificateRepositoryImpl> {
  private final Provider<ResumeCertificateApi> apiProvider;

  public ResumeCertificateRepositoryImpl_Factory(Provider<ResumeCertificateApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ResumeCertificateRepositoryImpl get() {
    // The API is fetched here rather than in the constructor, so building the factory does not
    // resolve the provider.
    return newInstance(apiProvider.get());
  }

  public static ResumeCertificateRepositoryImpl_Factory create(
      Provider<ResumeCertificateApi> apiProvider) {
    return new ResumeCertificateRepositoryImpl_Factory(apiProvider);
  }

  public static ResumeCertificateRepositoryImpl newInstance(ResumeCertificateApi api) {
    return new ResumeCertificateRepositoryImpl(api);
  }
}
