/*
 * Creates TokenJobDetailSessionProvider objects for Dagger, each wrapping the TokenManager that
 * its provider returns when get() is called. The static newInstance builds one directly from a
 * TokenManager without going through a Provider.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenJobDetailSessionProvider_Factory implements Factory<TokenJobDetailSessionProvider> {
  private final Provider<TokenManager> tokenManagerProvider;

  public TokenJobDetailSessionProvider_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public TokenJobDetailSessionProvider get() {
    // Each call builds a new wrapper, so repeated get() calls do not return the same object.
    return newInstance(tokenManagerProvider.get());
  }

  public static TokenJobDetailSessionProvider_Factory create(
      Provider<TokenManager> tokenManagerProvider) {
    return new TokenJobDetailSessionProvider_Factory(tokenManagerProvider);
  }

  public static TokenJobDetailSessionProvider newInstance(TokenManager tokenManager) {
    return new TokenJobDetailSessionProvider(tokenManager);
  }
}
