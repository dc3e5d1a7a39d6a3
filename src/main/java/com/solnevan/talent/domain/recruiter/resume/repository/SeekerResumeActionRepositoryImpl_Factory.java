/*
 * Creates a SeekerResumeActionRepositoryImpl from a RecruiterResumeRepository and a
 * MessagesRepository, each fetched from its own provider. get() asks both providers on every call
 * and returns a new repository each time. The static create builds the factory from providers, and
 * newInstance builds the repository from values that are already resolved.
 */
package com.solnevan.talent.domain.recruiter.resume.repository;

import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerResumeActionRepositoryImpl_Factory implements Factory<SeekerResumeActionRepositoryImpl> {
  /**
   * A provider is held instead of the repository itself, so the lookup waits until get() runs.
   */
  private final Provider<RecruiterResumeRepository> recruiterResumeRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public SeekerResumeActionRepositoryImpl_Factory(
      Provider<RecruiterResumeRepository> recruiterResumeRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    this.recruiterResumeRepositoryProvider = recruiterResumeRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  @Override
  public SeekerResumeActionRepositoryImpl get() {
    // Providers are queried in constructor-argument order, first the recruiter repository and then
    // messages. If either lookup throws, the repository is never constructed.
    return newInstance(recruiterResumeRepositoryProvider.get(), messagesRepositoryProvider.get());
  }

  public static SeekerResumeActionRepositoryImpl_Factory create(
      Provider<RecruiterResumeRepository> recruiterResumeRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new SeekerResumeActionRepositoryImpl_Factory(recruiterResumeRepositoryProvider, messagesRepositoryProvider);
  }

  public static SeekerResumeActionRepositoryImpl newInstance(
      RecruiterResumeRepository recruiterResumeRepository, MessagesRepository messagesRepository) {
    return new SeekerResumeActionRepositoryImpl(recruiterResumeRepository, messagesRepository);
  }
}
