/*
 * Supplies ResumeViewModel's key-set flag as a Factory by delegating to KeyModule.provide, so get
 * always returns true. One shared instance is created lazily by the nested holder on the first
 * create call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import dagger.internal.Factory;

public final class ResumeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ResumeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
