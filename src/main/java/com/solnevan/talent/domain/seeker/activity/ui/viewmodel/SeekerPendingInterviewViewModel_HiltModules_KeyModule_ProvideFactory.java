/*
 * Exposes SeekerPendingInterviewViewModel_HiltModules.KeyModule.provide() as a Factory<Boolean>,
 * so get() boxes the constant true; create() hands back one instance held in a nested holder
 * class.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import dagger.internal.Factory;

public final class SeekerPendingInterviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeekerPendingInterviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeekerPendingInterviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    static final SeekerPendingInterviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeekerPendingInterviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
