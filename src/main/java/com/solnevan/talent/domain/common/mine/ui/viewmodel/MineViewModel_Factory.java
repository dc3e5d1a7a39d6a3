/*
 * Assembles a MineViewModel from seven dependencies: the mine and common repositories, seeker and
 * recruiter loaders, the seeker job status repository, a token manager and a session cleaner. Each
 * dependency has its own provider, and both the constructor and create() only store them. Nothing
 * is resolved until get() runs. It then asks every provider in a fixed order and forwards the
 * results positionally to newInstance, which calls the MineViewModel constructor.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel;

import com.solnevan.talent.core.storage.SessionCleaner;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.mine.repository.MineRepository;
import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.recruiter.mine.usecase.RecruiterMineLoader;
import com.solnevan.talent.domain.seeker.mine.usecase.SeekerMineLoader;
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MineViewModel_Factory implements Factory<MineViewModel> {
  // There is one provider per constructor argument, and the field order mirrors the MineViewModel
  // constructor parameters.
  private final Provider<MineRepository> repoProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SeekerMineLoader> seekerLoaderProvider;

  private final Provider<SeekerJobStatusRepository> seekerJobStatusRepositoryProvider;

  private final Provider<RecruiterMineLoader> recruiterLoaderProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<SessionCleaner> sessionCleanerProvider;

  // Stores providers only; no dependency is resolved here, which keeps factory creation cheap and
  // leaves all resolution to get().
  public MineViewModel_Factory(Provider<MineRepository> repoProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SeekerMineLoader> seekerLoaderProvider,
      Provider<SeekerJobStatusRepository> seekerJobStatusRepositoryProvider,
      Provider<RecruiterMineLoader> recruiterLoaderProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SessionCleaner> sessionCleanerProvider) {
    this.repoProvider = repoProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.seekerLoaderProvider = seekerLoaderProvider;
    this.seekerJobStatusRepositoryProvider = seekerJobStatusRepositoryProvider;
    this.recruiterLoaderProvider = recruiterLoaderProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.sessionCleanerProvider = sessionCleanerProvider;
  }

  @Override
  public MineViewModel get() {
    // Providers are called left to right, in argument order. An exception from any of them aborts
    // construction before a MineViewModel exists. A successful call always yields a fresh view
    // model.
    return newInstance(repoProvider.get(), commonRepositoryProvider.get(), seekerLoaderProvider.get(), seekerJobStatusRepositoryProvider.get(), recruiterLoaderProvider.get(), tokenManagerProvider.get(), sessionCleanerProvider.get());
  }

  // Static entry point equivalent to the constructor; it likewise resolves nothing.
  public static MineViewModel_Factory create(Provider<MineRepository> repoProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SeekerMineLoader> seekerLoaderProvider,
      Provider<SeekerJobStatusRepository> seekerJobStatusRepositoryProvider,
      Provider<RecruiterMineLoader> recruiterLoaderProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SessionCleaner> sessionCleanerProvider) {
    return new MineViewModel_Factory(repoProvider, commonRepositoryProvider, seekerLoaderProvider, seekerJobStatusRepositoryProvider, recruiterLoaderProvider, tokenManagerProvider, sessionCleanerProvider);
  }

  public static MineViewModel newInstance(MineRepository repo, CommonRepository commonRepository,
      SeekerMineLoader seekerLoader, SeekerJobStatusRepository seekerJobStatusRepository,
      RecruiterMineLoader recruiterLoader, TokenManager tokenManager,
      SessionCleaner sessionCleaner) {
    // For callers that already hold all seven instances, this skips the providers and passes the
    // arguments straight to the constructor in the same order.
    return new MineViewModel(repo, commonRepository, seekerLoader, seekerJobStatusRepository, recruiterLoader, tokenManager, sessionCleaner);
  }
}
