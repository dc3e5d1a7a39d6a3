/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. create() returns one shared instance,
 * built on first access through the holder class, and get() boxes the constant true.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register;

import dagger.internal.Factory;

public final class ResumeRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeRegisterViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ResumeRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeRegisterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
