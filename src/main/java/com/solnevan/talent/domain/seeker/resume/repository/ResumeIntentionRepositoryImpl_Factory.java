/*
 * Builds ResumeIntentionRepositoryImpl. The factory keeps one provider for the intention API, and
 * each get() call resolves it and hands the result to newInstance.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeIntentionRepositoryImpl_Factory implements Factory<ResumeIntentionRepositoryImpl> {
  private final Provider<ResumeIntentionApi> apiProvider;

  public ResumeIntentionRepositoryImpl_Factory(Provider<ResumeIntentionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ResumeIntentionRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static ResumeIntentionRepositoryImpl_Factory create(
      Provider<ResumeIntentionApi> apiProvider) {
    return new ResumeIntentionRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Direct construction path for when the API instance is already available, skipping any provider
   * lookup.
   */
  public static ResumeIntentionRepositoryImpl newInstance(ResumeIntentionApi api) {
    return new ResumeIntentionRepositoryImpl(api);
  }
}
