/*
 * Creates RecruiterMineRepositoryImpl for Dagger from a RecruiterMineApi provider. get() resolves
 * the API and passes it to newInstance, which calls the constructor.
 */
package com.solnevan.talent.domain.recruiter.mine.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterMineRepositoryImpl_Factory implements Factory<RecruiterMineRepositoryImpl> {
  private final Provider<RecruiterMineApi> apiProvider;

  public RecruiterMineRepositoryImpl_Factory(Provider<RecruiterMineApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RecruiterMineRepositoryImpl get() {
    // The API is fetched again on each call, and each get() builds a new repository.
    return newInstance(apiProvider.get());
  }

  public static RecruiterMineRepositoryImpl_Factory create(Provider<RecruiterMineApi> apiProvider) {
    return new RecruiterMineRepositoryImpl_Factory(apiProvider);
  }

  // Lets a caller that already holds an API build the repository without a provider.
  public static RecruiterMineRepositoryImpl newInstance(RecruiterMineApi api) {
    return new RecruiterMineRepositoryImpl(api);
  }
}
