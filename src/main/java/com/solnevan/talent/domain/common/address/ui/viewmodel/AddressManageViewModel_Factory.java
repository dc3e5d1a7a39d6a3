/*
 * Creates AddressManageViewModel for Dagger from three dependencies: a SavedStateHandle, an
 * AddressRepository and a CommonRepository. Each one comes from its own provider. get() reads all
 * three providers and passes the values to newInstance in constructor order.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.address.repository.AddressRepository;
import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressManageViewModel_Factory implements Factory<AddressManageViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AddressRepository> repositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  /**
   * Only the providers are stored here. No dependency is resolved until get() is called.
   */
  public AddressManageViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AddressRepository> repositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public AddressManageViewModel get() {
    // Each call reads all three providers again. This matters for SavedStateHandle, because it is
    // tied to the particular screen that asks for the view model.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), commonRepositoryProvider.get());
  }

  public static AddressManageViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AddressRepository> repositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new AddressManageViewModel_Factory(savedStateHandleProvider, repositoryProvider, commonRepositoryProvider);
  }

  /**
   * The argument order must match the AddressManageViewModel constructor. If the two repository
   * parameters were swapped, the code would no longer compile, because their types differ.
   */
  public static AddressManageViewModel newInstance(SavedStateHandle savedStateHandle,
      AddressRepository repository, CommonRepository commonRepository) {
    return new AddressManageViewModel(savedStateHandle, repository, commonRepository);
  }
}
