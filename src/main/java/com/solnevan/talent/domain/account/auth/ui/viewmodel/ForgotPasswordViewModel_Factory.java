/*
 * Builds ForgotPasswordViewModel instances for Dagger. The two providers captured at construction
 * are resolved on every get() call and handed to newInstance, which runs the view model
 * constructor. The factory caches nothing, so each get() yields a new view model.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.account.auth.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ForgotPasswordViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // Both providers are queried again on each call, in constructor-argument order. Whether the
    // repository object is shared between view models depends on its own binding, not on this
    // factory.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(
      Provider<AuthRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ForgotPasswordViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static ForgotPasswordViewModel newInstance(AuthRepository repository,
      SavedStateHandle savedStateHandle) {
    return new ForgotPasswordViewModel(repository, savedStateHandle);
  }
}
