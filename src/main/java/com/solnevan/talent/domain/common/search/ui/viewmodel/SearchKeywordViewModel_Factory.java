/*
 * Builds SearchKeywordViewModel from three inputs: a SavedStateHandle, a CommonRepository and a
 * Context, each behind its own provider. create stores the providers in constructor order, and get
 * resolves all three on each call before handing them to newInstance. A fresh SavedStateHandle
 * provider value per ViewModel is what lets each instance read its own saved arguments.
 */
package com.solnevan.talent.domain.common.search.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchKeywordViewModel_Factory implements Factory<SearchKeywordViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<Context> contextProvider;

  public SearchKeywordViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<CommonRepository> commonRepositoryProvider, Provider<Context> contextProvider) {
    this.savedStateProvider = savedStateProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchKeywordViewModel get() {
    // All three providers are resolved here, in constructor parameter order, before the ViewModel
    // is constructed.
    return newInstance(savedStateProvider.get(), commonRepositoryProvider.get(), contextProvider.get());
  }

  public static SearchKeywordViewModel_Factory create(Provider<SavedStateHandle> savedStateProvider,
      Provider<CommonRepository> commonRepositoryProvider, Provider<Context> contextProvider) {
    return new SearchKeywordViewModel_Factory(savedStateProvider, commonRepositoryProvider, contextProvider);
  }

  /**
   * Keeps the argument order savedState, commonRepository, context; the order of the constructor
   * parameters must match this call.
   */
  public static SearchKeywordViewModel newInstance(SavedStateHandle savedState,
      CommonRepository commonRepository, Context context) {
    return new SearchKeywordViewModel(savedState, commonRepository, context);
  }
}
