/*
 * Assembles RecruiterRegisterViewModel from twelve dependencies: repositories, a media uploader,
 * an OkHttp client, preference and session stores, a token manager and a SavedStateHandle. The
 * factory stores one provider per dependency. create() and the public constructor only capture
 * those providers, so nothing is resolved until get() runs. get() then resolves all twelve and
 * passes them to newInstance(), which calls the ViewModel constructor. Adding or removing a
 * dependency means changing the fields, the constructor, create(), get() and newInstance()
 * together, keeping one parameter order in all of them.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.session.CompanyVerifyNoticeStore;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.certification.repository.CertificationRepository;
import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.recruiter.register.RecruiterRegisterPrefetchStore;
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class RecruiterRegisterViewModel_Factory implements Factory<RecruiterRegisterViewModel> {
  /**
   * The factory keeps providers rather than resolved objects, so each get() receives whatever
   * instance the provider yields at that moment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<RecruiterRegisterRepository> repoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<CommunityRepository> communityRepoProvider;

  private final Provider<CertificationRepository> certificationRepoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RecruiterRegisterPrefs> prefsProvider;

  private final Provider<CompanyVerifyNoticeStore> companyVerifyNoticeStoreProvider;

  private final Provider<RecruiterRegisterPrefetchStore> recruiterRegisterPrefetchStoreProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * The SavedStateHandle is resolved like the other dependencies, through its provider, and only
   * when get() builds a ViewModel.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Stores the providers without calling them. Each positional parameter must go to the field of
   * the same dependency.
   */
  public RecruiterRegisterViewModel_Factory(Provider<Context> contextProvider,
      Provider<RecruiterRegisterRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<CertificationRepository> certificationRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RecruiterRegisterPrefs> prefsProvider,
      Provider<CompanyVerifyNoticeStore> companyVerifyNoticeStoreProvider,
      Provider<RecruiterRegisterPrefetchStore> recruiterRegisterPrefetchStoreProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.communityRepoProvider = communityRepoProvider;
    this.certificationRepoProvider = certificationRepoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.prefsProvider = prefsProvider;
    this.companyVerifyNoticeStoreProvider = companyVerifyNoticeStoreProvider;
    this.recruiterRegisterPrefetchStoreProvider = recruiterRegisterPrefetchStoreProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RecruiterRegisterViewModel get() {
    // Providers are called left to right in constructor order. If one throws, construction stops
    // and later dependencies are never resolved. Each successful call returns a new ViewModel.
    return newInstance(contextProvider.get(), repoProvider.get(), commonRepoProvider.get(), communityRepoProvider.get(), certificationRepoProvider.get(), mediaUploaderProvider.get(), okHttpClientProvider.get(), prefsProvider.get(), companyVerifyNoticeStoreProvider.get(), recruiterRegisterPrefetchStoreProvider.get(), tokenManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point for building the factory. It forwards its twelve providers unchanged and in
   * the same order to the constructor.
   */
  public static RecruiterRegisterViewModel_Factory create(Provider<Context> contextProvider,
      Provider<RecruiterRegisterRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<CertificationRepository> certificationRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RecruiterRegisterPrefs> prefsProvider,
      Provider<CompanyVerifyNoticeStore> companyVerifyNoticeStoreProvider,
      Provider<RecruiterRegisterPrefetchStore> recruiterRegisterPrefetchStoreProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RecruiterRegisterViewModel_Factory(contextProvider, repoProvider, commonRepoProvider, communityRepoProvider, certificationRepoProvider, mediaUploaderProvider, okHttpClientProvider, prefsProvider, companyVerifyNoticeStoreProvider, recruiterRegisterPrefetchStoreProvider, tokenManagerProvider, savedStateHandleProvider);
  }

  /**
   * Builds the ViewModel from already resolved objects, bypassing the providers. The twelve
   * arguments go straight to the ViewModel constructor in the order declared here, and every
   * parameter has a distinct type, so a misplaced argument fails to compile.
   */
  public static RecruiterRegisterViewModel newInstance(Context context,
      RecruiterRegisterRepository repo, CommonRepository commonRepo,
      CommunityRepository communityRepo, CertificationRepository certificationRepo,
      ManagedMediaUploader mediaUploader, OkHttpClient okHttpClient, RecruiterRegisterPrefs prefs,
      CompanyVerifyNoticeStore companyVerifyNoticeStore,
      RecruiterRegisterPrefetchStore recruiterRegisterPrefetchStore, TokenManager tokenManager,
      SavedStateHandle savedStateHandle) {
    return new RecruiterRegisterViewModel(context, repo, commonRepo, communityRepo, certificationRepo, mediaUploader, okHttpClient, prefs, companyVerifyNoticeStore, recruiterRegisterPrefetchStore, tokenManager, savedStateHandle);
  }
}
