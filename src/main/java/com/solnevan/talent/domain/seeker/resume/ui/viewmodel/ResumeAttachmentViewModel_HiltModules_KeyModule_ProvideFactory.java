/*
 * Supplies ResumeAttachmentViewModel's key-set flag as a Factory by delegating to
 * KeyModule.provide, so get always returns true. One shared instance is created lazily by the
 * nested holder class on the first create call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import dagger.internal.Factory;

public final class ResumeAttachmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeAttachmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeAttachmentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ResumeAttachmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeAttachmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
