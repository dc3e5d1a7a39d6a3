/*
 * Supplies ResumePreviewViewModel's key-set flag as a Factory by delegating to KeyModule.provide,
 * so get always returns true. One shared instance is created lazily by the nested holder class on
 * the first create call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import dagger.internal.Factory;

public final class ResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumePreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
