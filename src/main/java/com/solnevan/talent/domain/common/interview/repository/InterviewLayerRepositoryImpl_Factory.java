/*
 * Builds InterviewLayerRepositoryImpl by taking an InterviewLayerApi from the held provider and
 * passing it to the constructor through newInstance.
 */
package com.solnevan.talent.domain.common.interview.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InterviewLayerRepositoryImpl_Factory implements Factory<InterviewLayerRepositoryImpl> {
  private final Provider<InterviewLayerApi> apiProvider;

  public InterviewLayerRepositoryImpl_Factory(Provider<InterviewLayerApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public InterviewLayerRepositoryImpl get() {
    // The API is looked up on every get, so each call yields a new repository object.
    return newInstance(apiProvider.get());
  }

  public static InterviewLayerRepositoryImpl_Factory create(Provider<InterviewLayerApi> apiProvider) {
    return new InterviewLayerRepositoryImpl_Factory(apiProvider);
  }

  public static InterviewLayerRepositoryImpl newInstance(InterviewLayerApi api) {
    return new InterviewLayerRepositoryImpl(api);
  }
}
