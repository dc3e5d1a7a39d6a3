/*
 * Builds a ClientRuntimeRepository from a CommonApi and a TokenManager, each drawn from its own
 * provider. get resolves both providers on every call, in constructor argument order, and passes
 * them to newInstance. Nothing is cached, so each get yields a new repository unless the providers
 * themselves return shared objects.
 */
package com.solnevan.talent.domain.common.repository;

import com.solnevan.talent.core.storage.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClientRuntimeRepository_Factory implements Factory<ClientRuntimeRepository> {
  private final Provider<CommonApi> apiProvider;

  private final Provider<TokenManager> tokensProvider;

  public ClientRuntimeRepository_Factory(Provider<CommonApi> apiProvider,
      Provider<TokenManager> tokensProvider) {
    this.apiProvider = apiProvider;
    this.tokensProvider = tokensProvider;
  }

  @Override
  public ClientRuntimeRepository get() {
    // The api provider is resolved before the tokens provider; this matches the constructor's
    // parameter order.
    return newInstance(apiProvider.get(), tokensProvider.get());
  }

  public static ClientRuntimeRepository_Factory create(Provider<CommonApi> apiProvider,
      Provider<TokenManager> tokensProvider) {
    return new ClientRuntimeRepository_Factory(apiProvider, tokensProvider);
  }

  public static ClientRuntimeRepository newInstance(CommonApi api, TokenManager tokens) {
    return new ClientRuntimeRepository(api, tokens);
  }
}
