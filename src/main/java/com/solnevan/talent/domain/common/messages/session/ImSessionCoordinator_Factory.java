/*
 * Builds ImSessionCoordinator instances for Dagger from four dependencies: the messages
 * repository, the IM provider, the token manager and the Application. A graph keeps the factory
 * that create() returns. Each get() then pulls one value from every provider and hands them to
 * newInstance(), which calls the constructor in that fixed order.
 */
package com.solnevan.talent.domain.common.messages.session;

import android.app.Application;

import com.solnevan.talent.core.im.AppIMProvider;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImSessionCoordinator_Factory implements Factory<ImSessionCoordinator> {
  private final Provider<MessagesRepository> repositoryProvider;

  private final Provider<AppIMProvider> imManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<Application> applicationProvider;

  public ImSessionCoordinator_Factory(Provider<MessagesRepository> repositoryProvider,
      Provider<AppIMProvider> imManagerProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.imManagerProvider = imManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ImSessionCoordinator get() {
    // Every call builds a new coordinator. Any reuse of a single instance has to come from scoping
    // around this factory, not from the factory itself.
    return newInstance(repositoryProvider.get(), imManagerProvider.get(), tokenManagerProvider.get(), applicationProvider.get());
  }

  public static ImSessionCoordinator_Factory create(
      Provider<MessagesRepository> repositoryProvider, Provider<AppIMProvider> imManagerProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<Application> applicationProvider) {
    return new ImSessionCoordinator_Factory(repositoryProvider, imManagerProvider, tokenManagerProvider, applicationProvider);
  }

  /**
   * Calls the constructor directly with ready values, so code can build a coordinator without any
   * providers. The argument order must match the constructor's.
   */
  public static ImSessionCoordinator newInstance(MessagesRepository repository,
      AppIMProvider imManager, TokenManager tokenManager, Application application) {
    return new ImSessionCoordinator(repository, imManager, tokenManager, application);
  }
}
