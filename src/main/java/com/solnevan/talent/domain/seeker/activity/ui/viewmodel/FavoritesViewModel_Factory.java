/*
 * Creates FavoritesViewModel instances from a SeekerRepository and a MessagesRepository. Both
 * providers are stored at construction. Each get() resolves them, the seeker repository first, and
 * forwards the results to newInstance, which calls the view model constructor. create and the
 * public constructor are equivalent ways to obtain the factory.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<SeekerRepository> repoProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public FavoritesViewModel_Factory(Provider<SeekerRepository> repoProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Both providers are asked on every call, so each get() returns a new view model. Whether the
    // repositories are shared between view models depends on the providers' scopes.
    return newInstance(repoProvider.get(), messagesRepositoryProvider.get());
  }

  public static FavoritesViewModel_Factory create(Provider<SeekerRepository> repoProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new FavoritesViewModel_Factory(repoProvider, messagesRepositoryProvider);
  }

  public static FavoritesViewModel newInstance(SeekerRepository repo,
      MessagesRepository messagesRepository) {
    return new FavoritesViewModel(repo, messagesRepository);
  }
}
