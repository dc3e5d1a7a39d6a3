/*
 * Builds TransferCreateViewModel from eight injected dependencies: an Android Context, the common,
 * discover, transfer-manage, auth and community repositories, a ManagedMediaUploader and a
 * SavedStateHandle. The constructor only stores the providers, and nothing is resolved until get
 * runs. Each get call reads every provider once, in the order the fields are declared, and passes
 * the values straight to newInstance, so every call yields a new view model.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.account.auth.repository.AuthRepository;
import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepository;
import com.solnevan.talent.domain.common.discover.repository.TransferManageRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransferCreateViewModel_Factory implements Factory<TransferCreateViewModel> {
  /**
   * Adding or removing a dependency touches the fields, the constructor, create, get and
   * newInstance together, and their parameter orders must stay aligned.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<DiscoverRepository> discoverRepoProvider;

  private final Provider<TransferManageRepository> transferRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<CommunityRepository> communityRepoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  /**
   * The SavedStateHandle is fetched on each get call like the rest, so the provider decides which
   * handle each new view model receives.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TransferCreateViewModel_Factory(Provider<Context> contextProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<DiscoverRepository> discoverRepoProvider,
      Provider<TransferManageRepository> transferRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.discoverRepoProvider = discoverRepoProvider;
    this.transferRepoProvider = transferRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.communityRepoProvider = communityRepoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TransferCreateViewModel get() {
    // All eight argument types differ, so putting these arguments in the wrong order is a compile
    // error rather than a silent miswiring.
    return newInstance(contextProvider.get(), commonRepoProvider.get(), discoverRepoProvider.get(), transferRepoProvider.get(), authRepoProvider.get(), communityRepoProvider.get(), mediaUploaderProvider.get(), savedStateHandleProvider.get());
  }

  public static TransferCreateViewModel_Factory create(Provider<Context> contextProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<DiscoverRepository> discoverRepoProvider,
      Provider<TransferManageRepository> transferRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // create only wraps the providers and resolves none of them.
    return new TransferCreateViewModel_Factory(contextProvider, commonRepoProvider, discoverRepoProvider, transferRepoProvider, authRepoProvider, communityRepoProvider, mediaUploaderProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction for callers that already hold all eight dependencies, and it adds no
   * checks before calling the constructor.
   */
  public static TransferCreateViewModel newInstance(Context context, CommonRepository commonRepo,
      DiscoverRepository discoverRepo, TransferManageRepository transferRepo,
      AuthRepository authRepo, CommunityRepository communityRepo,
      ManagedMediaUploader mediaUploader, SavedStateHandle savedStateHandle) {
    return new TransferCreateViewModel(context, commonRepo, discoverRepo, transferRepo, authRepo, communityRepo, mediaUploader, savedStateHandle);
  }
}
