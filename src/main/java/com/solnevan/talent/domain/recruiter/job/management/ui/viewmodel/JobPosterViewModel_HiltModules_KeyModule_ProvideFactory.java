/*
 * Yields the Boolean for JobPosterViewModel's key-set entry by calling KeyModule.provide().
 * create() returns one shared instance.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

import dagger.internal.Factory;

public final class JobPosterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JobPosterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JobPosterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily when this holder is first used, which happens on the first call to
   * create().
   */
  private static final class InstanceHolder {
    static final JobPosterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JobPosterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
