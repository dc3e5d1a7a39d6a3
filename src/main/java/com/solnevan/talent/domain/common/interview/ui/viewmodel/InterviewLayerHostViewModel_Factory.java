/*
 * Builds InterviewLayerHostViewModel from four dependencies: a repository, the interview
 * coordinator, the IM manager and the token manager. The factory only stores the four providers.
 * Each get resolves them and passes the results to the constructor through newInstance. create
 * wraps given providers into a new factory.
 */
package com.solnevan.talent.domain.common.interview.ui.viewmodel;

import com.solnevan.talent.core.im.IMManager;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.interview.InterviewLayerCoordinator;
import com.solnevan.talent.domain.common.interview.repository.InterviewLayerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InterviewLayerHostViewModel_Factory implements Factory<InterviewLayerHostViewModel> {
  private final Provider<InterviewLayerRepository> repoProvider;

  private final Provider<InterviewLayerCoordinator> coordinatorProvider;

  private final Provider<IMManager> imManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * Providers are stored as given and not resolved until get, so constructing the factory creates
   * no dependency.
   */
  public InterviewLayerHostViewModel_Factory(Provider<InterviewLayerRepository> repoProvider,
      Provider<InterviewLayerCoordinator> coordinatorProvider,
      Provider<IMManager> imManagerProvider, Provider<TokenManager> tokenManagerProvider) {
    this.repoProvider = repoProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.imManagerProvider = imManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public InterviewLayerHostViewModel get() {
    // Providers are called left to right, repository first; if one throws, the later ones are not
    // called and no view model is built.
    return newInstance(repoProvider.get(), coordinatorProvider.get(), imManagerProvider.get(), tokenManagerProvider.get());
  }

  public static InterviewLayerHostViewModel_Factory create(
      Provider<InterviewLayerRepository> repoProvider,
      Provider<InterviewLayerCoordinator> coordinatorProvider,
      Provider<IMManager> imManagerProvider, Provider<TokenManager> tokenManagerProvider) {
    return new InterviewLayerHostViewModel_Factory(repoProvider, coordinatorProvider, imManagerProvider, tokenManagerProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the view model directly, in the
   * constructor's parameter order.
   */
  public static InterviewLayerHostViewModel newInstance(InterviewLayerRepository repo,
      InterviewLayerCoordinator coordinator, IMManager imManager, TokenManager tokenManager) {
    return new InterviewLayerHostViewModel(repo, coordinator, imManager, tokenManager);
  }
}
