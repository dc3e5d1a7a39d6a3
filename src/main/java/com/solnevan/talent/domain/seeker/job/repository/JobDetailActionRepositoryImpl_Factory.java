/*
 * Builds JobDetailActionRepositoryImpl objects for Dagger from a JobRepository and a
 * MessagesRepository. Each get() call asks both providers for a value, jobs first, and hands them
 * to newInstance, which calls the constructor directly. Whether the dependencies are shared or
 * fresh depends on the providers given to create, not on this class.
 */
package com.solnevan.talent.domain.seeker.job.repository;

import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobDetailActionRepositoryImpl_Factory implements Factory<JobDetailActionRepositoryImpl> {
  private final Provider<JobRepository> jobRepositoryProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public JobDetailActionRepositoryImpl_Factory(Provider<JobRepository> jobRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  @Override
  public JobDetailActionRepositoryImpl get() {
    // Nothing is cached here, so two get() calls run the constructor twice.
    return newInstance(jobRepositoryProvider.get(), messagesRepositoryProvider.get());
  }

  public static JobDetailActionRepositoryImpl_Factory create(
      Provider<JobRepository> jobRepositoryProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new JobDetailActionRepositoryImpl_Factory(jobRepositoryProvider, messagesRepositoryProvider);
  }

  public static JobDetailActionRepositoryImpl newInstance(JobRepository jobRepository,
      MessagesRepository messagesRepository) {
    return new JobDetailActionRepositoryImpl(jobRepository, messagesRepository);
  }
}
