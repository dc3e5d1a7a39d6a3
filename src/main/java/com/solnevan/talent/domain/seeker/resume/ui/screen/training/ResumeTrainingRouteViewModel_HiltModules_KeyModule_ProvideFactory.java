/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. create() returns one shared instance,
 * built on first access through the holder class, and each get() boxes the constant true.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training;

import dagger.internal.Factory;

public final class ResumeTrainingRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeTrainingRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeTrainingRouteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ResumeTrainingRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeTrainingRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
