/*
 * Exposes KeyModule.provide() as a Boolean factory for the SeekerResumeViewModel key-set entry. It
 * has no dependencies, so create() returns one shared instance from InstanceHolder, and every
 * get() yields true.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

import dagger.internal.Factory;

public final class SeekerResumeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeekerResumeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeekerResumeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The instance is created only when create() first touches the holder class.
     */
    static final SeekerResumeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeekerResumeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
