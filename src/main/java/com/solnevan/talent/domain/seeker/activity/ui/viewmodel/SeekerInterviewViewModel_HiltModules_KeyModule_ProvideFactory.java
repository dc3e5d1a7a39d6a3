/*
 * Wraps SeekerInterviewViewModel_HiltModules.KeyModule.provide() as a Factory<Boolean>, so get()
 * always yields true, and create() returns one shared instance instead of building a new factory.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import dagger.internal.Factory;

public final class SeekerInterviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeekerInterviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeekerInterviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on first access, so INSTANCE is created on the first create() call.
   */
  private static final class InstanceHolder {
    static final SeekerInterviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeekerInterviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
