/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean. create hands out one shared instance,
 * since the factory holds no state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media;

import dagger.internal.Factory;

public final class ResumeMediaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeMediaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeMediaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built lazily on first use of InstanceHolder, once per class loader.
     */
    static final ResumeMediaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeMediaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
