/*
 * Provides the RecruiterCompanyScope that view models consume. It builds the scope from a
 * TokenManager taken from the held provider. Resolution runs get() → static
 * provideRecruiterCompanyScope → module INSTANCE, followed by a non-null check.
 */
package com.solnevan.talent.domain.recruiter.job.management.di;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.recruiter.job.management.RecruiterCompanyScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class JobManagementProvidesModule_ProvideRecruiterCompanyScopeFactory implements Factory<RecruiterCompanyScope> {
  private final Provider<TokenManager> tokenManagerProvider;

  public JobManagementProvidesModule_ProvideRecruiterCompanyScopeFactory(
      Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public RecruiterCompanyScope get() {
    // The factory keeps no instance, so whether callers share one scope depends on the
    // TokenManager provider and the component's scoping.
    return provideRecruiterCompanyScope(tokenManagerProvider.get());
  }

  public static JobManagementProvidesModule_ProvideRecruiterCompanyScopeFactory create(
      Provider<TokenManager> tokenManagerProvider) {
    return new JobManagementProvidesModule_ProvideRecruiterCompanyScopeFactory(tokenManagerProvider);
  }

  public static RecruiterCompanyScope provideRecruiterCompanyScope(TokenManager tokenManager) {
    // checkNotNullFromProvides throws when the module method returns null.
    return Preconditions.checkNotNullFromProvides(JobManagementProvidesModule.INSTANCE.provideRecruiterCompanyScope(tokenManager));
  }
}
