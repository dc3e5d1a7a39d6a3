/*
 * Builds RecruiterProfileEditViewModel for Dagger from five providers: the mine repository, the
 * recruiter mine repository, the community repository, a managed media uploader and an IM session
 * coordinator. create and the constructor only store the providers and resolve nothing. get()
 * resolves all five in constructor order and passes them to newInstance, which does the
 * construction, so no dependency is touched until a view model is requested.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator;
import com.solnevan.talent.domain.common.mine.repository.MineRepository;
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterProfileEditViewModel_Factory implements Factory<RecruiterProfileEditViewModel> {
  // MineRepository and RecruiterMineRepository are distinct types, so the two repository providers
  // cannot be swapped without a compile error.
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<RecruiterMineRepository> recruiterMineRepositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  // The uploader and the session coordinator are resolved only inside get(), like every other
  // provider here.
  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  private final Provider<ImSessionCoordinator> imSessionCoordinatorProvider;

  public RecruiterProfileEditViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<RecruiterMineRepository> recruiterMineRepositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<ImSessionCoordinator> imSessionCoordinatorProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.recruiterMineRepositoryProvider = recruiterMineRepositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.imSessionCoordinatorProvider = imSessionCoordinatorProvider;
  }

  @Override
  public RecruiterProfileEditViewModel get() {
    // Each call resolves all five providers again and returns a new view model. The argument order
    // must match newInstance and the constructor: mine, recruiter mine, community, uploader, then
    // session coordinator.
    return newInstance(mineRepositoryProvider.get(), recruiterMineRepositoryProvider.get(), communityRepositoryProvider.get(), mediaUploaderProvider.get(), imSessionCoordinatorProvider.get());
  }

  public static RecruiterProfileEditViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<RecruiterMineRepository> recruiterMineRepositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<ImSessionCoordinator> imSessionCoordinatorProvider) {
    // The static entry point that takes the five providers in the same order as the constructor.
    return new RecruiterProfileEditViewModel_Factory(mineRepositoryProvider, recruiterMineRepositoryProvider, communityRepositoryProvider, mediaUploaderProvider, imSessionCoordinatorProvider);
  }

  // Lets a caller that already holds all five objects build the view model directly, taking the
  // same path as get().
  public static RecruiterProfileEditViewModel newInstance(MineRepository mineRepository,
      RecruiterMineRepository recruiterMineRepository, CommunityRepository communityRepository,
      ManagedMediaUploader mediaUploader, ImSessionCoordinator imSessionCoordinator) {
    return new RecruiterProfileEditViewModel(mineRepository, recruiterMineRepository, communityRepository, mediaUploader, imSessionCoordinator);
  }
}
