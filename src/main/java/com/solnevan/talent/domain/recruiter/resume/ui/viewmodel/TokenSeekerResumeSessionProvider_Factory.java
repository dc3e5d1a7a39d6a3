/*
 * Creates a TokenSeekerResumeSessionProvider around a TokenManager fetched from its provider. Each
 * get() resolves the TokenManager again and returns a new session provider, since this factory
 * keeps no instance. Both view-model factories depend on the SeekerResumeSessionProvider type.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenSeekerResumeSessionProvider_Factory implements Factory<TokenSeekerResumeSessionProvider> {
  private final Provider<TokenManager> tokenManagerProvider;

  public TokenSeekerResumeSessionProvider_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public TokenSeekerResumeSessionProvider get() {
    return newInstance(tokenManagerProvider.get());
  }

  public static TokenSeekerResumeSessionProvider_Factory create(
      Provider<TokenManager> tokenManagerProvider) {
    return new TokenSeekerResumeSessionProvider_Factory(tokenManagerProvider);
  }

  /**
   * Does no lookup, so a caller that already holds a TokenManager can build the session provider
   * directly.
   */
  public static TokenSeekerResumeSessionProvider newInstance(TokenManager tokenManager) {
    return new TokenSeekerResumeSessionProvider(tokenManager);
  }
}
