/*
 * Builds ResumeAttachmentRepositoryImpl for Dagger. The two providers are stored at construction.
 * Each get() call pulls one value from each provider and passes both to newInstance, so this
 * factory caches no repository instance.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeAttachmentRepositoryImpl_Factory implements Factory<ResumeAttachmentRepositoryImpl> {
  /**
   * Supplies the first constructor argument. The provider is read on every get() call, not when
   * the factory is built.
   */
  private final Provider<ResumeAttachmentApi> apiProvider;

  private final Provider<ResumeAttachmentGenerationApi> generationApiProvider;

  public ResumeAttachmentRepositoryImpl_Factory(Provider<ResumeAttachmentApi> apiProvider,
      Provider<ResumeAttachmentGenerationApi> generationApiProvider) {
    this.apiProvider = apiProvider;
    this.generationApiProvider = generationApiProvider;
  }

  @Override
  public ResumeAttachmentRepositoryImpl get() {
    // Order matters here: api comes first and generationApi second, which matches the repository
    // constructor's parameter order.
    return newInstance(apiProvider.get(), generationApiProvider.get());
  }

  public static ResumeAttachmentRepositoryImpl_Factory create(
      Provider<ResumeAttachmentApi> apiProvider,
      Provider<ResumeAttachmentGenerationApi> generationApiProvider) {
    return new ResumeAttachmentRepositoryImpl_Factory(apiProvider, generationApiProvider);
  }

  public static ResumeAttachmentRepositoryImpl newInstance(ResumeAttachmentApi api,
      ResumeAttachmentGenerationApi generationApi) {
    return new ResumeAttachmentRepositoryImpl(api, generationApi);
  }
}
