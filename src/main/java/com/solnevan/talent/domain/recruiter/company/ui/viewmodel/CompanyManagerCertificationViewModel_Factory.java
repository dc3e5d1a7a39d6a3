/*
 * Builds CompanyManagerCertificationViewModel objects for Dagger from a certification repository,
 * a community repository, a media uploader, an OkHttp client and an Android Context. The
 * constructor stores one provider per dependency. get() asks every provider for its value in
 * declaration order and forwards the results to newInstance, which calls the view model
 * constructor. create() is a static equivalent of the constructor.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import android.content.Context;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.recruiter.company.repository.CompanyManagerCertificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class CompanyManagerCertificationViewModel_Factory implements Factory<CompanyManagerCertificationViewModel> {
  private final Provider<CompanyManagerCertificationRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  /**
   * Unlike the repository providers, this provider and the next supply library and platform
   * objects, an OkHttp client and an Android Context, which the view model receives directly.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> appContextProvider;

  public CompanyManagerCertificationViewModel_Factory(
      Provider<CompanyManagerCertificationRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> appContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CompanyManagerCertificationViewModel get() {
    // Every provider is queried on each get() call. Whether view models share one OkHttpClient or
    // Context therefore depends on how those bindings are scoped, not on this factory.
    return newInstance(repositoryProvider.get(), communityRepositoryProvider.get(), mediaUploaderProvider.get(), okHttpClientProvider.get(), appContextProvider.get());
  }

  public static CompanyManagerCertificationViewModel_Factory create(
      Provider<CompanyManagerCertificationRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> appContextProvider) {
    return new CompanyManagerCertificationViewModel_Factory(repositoryProvider, communityRepositoryProvider, mediaUploaderProvider, okHttpClientProvider, appContextProvider);
  }

  /**
   * The parameter order here fixes the order used in get(). All five types differ, so passing them
   * out of order is a compile error rather than a dependency going to the wrong parameter.
   */
  public static CompanyManagerCertificationViewModel newInstance(
      CompanyManagerCertificationRepository repository, CommunityRepository communityRepository,
      ManagedMediaUploader mediaUploader, OkHttpClient okHttpClient, Context appContext) {
    return new CompanyManagerCertificationViewModel(repository, communityRepository, mediaUploader, okHttpClient, appContext);
  }
}
