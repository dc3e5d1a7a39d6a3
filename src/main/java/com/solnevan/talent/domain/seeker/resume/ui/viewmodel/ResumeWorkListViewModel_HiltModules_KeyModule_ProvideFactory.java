/*
 * Dagger factory for KeyModule's marker flag. create returns one shared instance from a holder
 * class. get boxes the true returned by KeyModule.provide. The factory has no state, so one
 * instance serves every caller.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import dagger.internal.Factory;

public final class ResumeWorkListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeWorkListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeWorkListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create first touches it, and JVM class
   * initialisation makes that step thread safe.
   */
  private static final class InstanceHolder {
    static final ResumeWorkListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeWorkListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
