/*
 * Supplies the key-set entry value for InterviewViewModel: get() boxes the true returned by
 * KeyModule.provide().
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel;

import dagger.internal.Factory;

public final class InterviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InterviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InterviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This is the holder-class idiom: the JVM creates INSTANCE on the first create() call, so every
   * caller shares one stateless factory.
   */
  private static final class InstanceHolder {
    static final InterviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InterviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
