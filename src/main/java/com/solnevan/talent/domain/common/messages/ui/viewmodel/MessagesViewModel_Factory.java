/*
 * Builds MessagesViewModel instances for Dagger. Six providers are stored at construction, or
 * through the equivalent create(), and none is called then. Each get() pulls one value from every
 * provider and hands them to newInstance() in constructor order. newInstance() calls the
 * MessagesViewModel constructor directly, so each get() yields a new view model. newInstance() can
 * also be used with dependencies already in hand.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import com.solnevan.talent.core.im.AppIMProvider;
import com.solnevan.talent.core.im.ImConnectionSupervisor;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.model.MessageSearchHistoryStore;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessagesViewModel_Factory implements Factory<MessagesViewModel> {
  /**
   * Held as providers so values are resolved per get(), not at factory construction; whether
   * repeated calls share an instance depends on each binding.
   */
  private final Provider<MessagesRepository> repoProvider;

  private final Provider<AppIMProvider> imManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<ImConnectionSupervisor> imConnectionSupervisorProvider;

  private final Provider<MessageSearchHistoryStore> searchHistoryStoreProvider;

  private final Provider<SystemNotificationsRepository> systemNotificationsRepositoryProvider;

  public MessagesViewModel_Factory(Provider<MessagesRepository> repoProvider,
      Provider<AppIMProvider> imManagerProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<MessageSearchHistoryStore> searchHistoryStoreProvider,
      Provider<SystemNotificationsRepository> systemNotificationsRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.imManagerProvider = imManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.imConnectionSupervisorProvider = imConnectionSupervisorProvider;
    this.searchHistoryStoreProvider = searchHistoryStoreProvider;
    this.systemNotificationsRepositoryProvider = systemNotificationsRepositoryProvider;
  }

  @Override
  public MessagesViewModel get() {
    // Calls all six providers exactly once, left to right; an exception from any of them aborts
    // construction and propagates out of get().
    return newInstance(repoProvider.get(), imManagerProvider.get(), tokenManagerProvider.get(), imConnectionSupervisorProvider.get(), searchHistoryStoreProvider.get(), systemNotificationsRepositoryProvider.get());
  }

  public static MessagesViewModel_Factory create(Provider<MessagesRepository> repoProvider,
      Provider<AppIMProvider> imManagerProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<MessageSearchHistoryStore> searchHistoryStoreProvider,
      Provider<SystemNotificationsRepository> systemNotificationsRepositoryProvider) {
    return new MessagesViewModel_Factory(repoProvider, imManagerProvider, tokenManagerProvider, imConnectionSupervisorProvider, searchHistoryStoreProvider, systemNotificationsRepositoryProvider);
  }

  /**
   * Argument order must match both get() and the MessagesViewModel constructor; adding a
   * dependency requires a new field and a new parameter in the constructor, create() and here.
   */
  public static MessagesViewModel newInstance(MessagesRepository repo, AppIMProvider imManager,
      TokenManager tokenManager, ImConnectionSupervisor imConnectionSupervisor,
      MessageSearchHistoryStore searchHistoryStore,
      SystemNotificationsRepository systemNotificationsRepository) {
    return new MessagesViewModel(repo, imManager, tokenManager, imConnectionSupervisor, searchHistoryStore, systemNotificationsRepository);
  }
}
