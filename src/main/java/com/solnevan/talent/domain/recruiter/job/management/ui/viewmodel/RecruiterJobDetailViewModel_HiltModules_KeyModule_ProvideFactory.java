/*
 * Returns the Boolean for RecruiterJobDetailViewModel's key-set entry by delegating to
 * KeyModule.provide(). create() returns a single shared instance.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

import dagger.internal.Factory;

public final class RecruiterJobDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecruiterJobDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecruiterJobDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created on the first call to create(), and class initialisation guarantees it is
   * built only once.
   */
  private static final class InstanceHolder {
    static final RecruiterJobDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecruiterJobDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
