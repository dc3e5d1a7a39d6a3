/*
 * Builds ResumeViewModel instances from ten providers. Seven are resume repositories: home,
 * intention, work, education, training, certificate and media. The other three are a seeker job
 * status repository, a seeker mine repository and a messaging session coordinator. The constructor
 * only stores the providers. get resolves all ten on every call and passes them to newInstance,
 * which invokes the view model constructor. create is a static wrapper around this class's
 * constructor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator;
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeCertificateRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeTrainingRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository;
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeViewModel_Factory implements Factory<ResumeViewModel> {
  /**
   * Each field holds one provider and is read only inside get.
   */
  private final Provider<ResumeHomeRepository> homeRepoProvider;

  private final Provider<ResumeIntentionRepository> intentionRepoProvider;

  private final Provider<ResumeWorkRepository> workRepoProvider;

  private final Provider<ResumeEducationRepository> educationRepoProvider;

  private final Provider<ResumeTrainingRepository> trainingRepoProvider;

  private final Provider<ResumeCertificateRepository> certificateRepoProvider;

  private final Provider<ResumeMediaRepository> mediaRepoProvider;

  private final Provider<SeekerJobStatusRepository> seekerJobStatusRepositoryProvider;

  private final Provider<SeekerMineRepository> seekerRepoProvider;

  /**
   * This is the only dependency that is not a repository, a session coordinator taken from the
   * common messages package.
   */
  private final Provider<ImSessionCoordinator> imSessionCoordinatorProvider;

  /**
   * Keeps the ten providers without resolving them, so building this factory costs nothing until
   * get runs.
   */
  public ResumeViewModel_Factory(Provider<ResumeHomeRepository> homeRepoProvider,
      Provider<ResumeIntentionRepository> intentionRepoProvider,
      Provider<ResumeWorkRepository> workRepoProvider,
      Provider<ResumeEducationRepository> educationRepoProvider,
      Provider<ResumeTrainingRepository> trainingRepoProvider,
      Provider<ResumeCertificateRepository> certificateRepoProvider,
      Provider<ResumeMediaRepository> mediaRepoProvider,
      Provider<SeekerJobStatusRepository> seekerJobStatusRepositoryProvider,
      Provider<SeekerMineRepository> seekerRepoProvider,
      Provider<ImSessionCoordinator> imSessionCoordinatorProvider) {
    this.homeRepoProvider = homeRepoProvider;
    this.intentionRepoProvider = intentionRepoProvider;
    this.workRepoProvider = workRepoProvider;
    this.educationRepoProvider = educationRepoProvider;
    this.trainingRepoProvider = trainingRepoProvider;
    this.certificateRepoProvider = certificateRepoProvider;
    this.mediaRepoProvider = mediaRepoProvider;
    this.seekerJobStatusRepositoryProvider = seekerJobStatusRepositoryProvider;
    this.seekerRepoProvider = seekerRepoProvider;
    this.imSessionCoordinatorProvider = imSessionCoordinatorProvider;
  }

  @Override
  public ResumeViewModel get() {
    // Resolves all ten providers in one expression, evaluated left to right: home, intention,
    // work, education, training, certificate, media, job status, seeker mine, then the session
    // coordinator. If one provider throws, the providers after it are not called and no view model
    // is built. Nothing is cached, so each call builds a new view model.
    return newInstance(homeRepoProvider.get(), intentionRepoProvider.get(), workRepoProvider.get(), educationRepoProvider.get(), trainingRepoProvider.get(), certificateRepoProvider.get(), mediaRepoProvider.get(), seekerJobStatusRepositoryProvider.get(), seekerRepoProvider.get(), imSessionCoordinatorProvider.get());
  }

  /**
   * The parameter order must match the constructor. Each provider has a distinct type, so a
   * misordered call fails to compile instead of miswiring.
   */
  public static ResumeViewModel_Factory create(Provider<ResumeHomeRepository> homeRepoProvider,
      Provider<ResumeIntentionRepository> intentionRepoProvider,
      Provider<ResumeWorkRepository> workRepoProvider,
      Provider<ResumeEducationRepository> educationRepoProvider,
      Provider<ResumeTrainingRepository> trainingRepoProvider,
      Provider<ResumeCertificateRepository> certificateRepoProvider,
      Provider<ResumeMediaRepository> mediaRepoProvider,
      Provider<SeekerJobStatusRepository> seekerJobStatusRepositoryProvider,
      Provider<SeekerMineRepository> seekerRepoProvider,
      Provider<ImSessionCoordinator> imSessionCoordinatorProvider) {
    return new ResumeViewModel_Factory(homeRepoProvider, intentionRepoProvider, workRepoProvider, educationRepoProvider, trainingRepoProvider, certificateRepoProvider, mediaRepoProvider, seekerJobStatusRepositoryProvider, seekerRepoProvider, imSessionCoordinatorProvider);
  }

  /**
   * Lets a caller with concrete dependencies build the view model directly. The ten arguments go
   * to the constructor unchanged and in the same order.
   */
  public static ResumeViewModel newInstance(ResumeHomeRepository homeRepo,
      ResumeIntentionRepository intentionRepo, ResumeWorkRepository workRepo,
      ResumeEducationRepository educationRepo, ResumeTrainingRepository trainingRepo,
      ResumeCertificateRepository certificateRepo, ResumeMediaRepository mediaRepo,
      SeekerJobStatusRepository seekerJobStatusRepository, SeekerMineRepository seekerRepo,
      ImSessionCoordinator imSessionCoordinator) {
    return new ResumeViewModel(homeRepo, intentionRepo, workRepo, educationRepo, trainingRepo, certificateRepo, mediaRepo, seekerJobStatusRepository, seekerRepo, imSessionCoordinator);
  }
}
