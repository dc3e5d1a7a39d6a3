/*
 * Exposes KeyModule's boolean as a Dagger Factory. Both get and the static provide forward to
 * KeyModule.provide, while create returns one shared instance.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile;

import dagger.internal.Factory;

public final class ResumeProfileEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeProfileEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory keeps no state, so one instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeProfileEditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ResumeProfileEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeProfileEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
