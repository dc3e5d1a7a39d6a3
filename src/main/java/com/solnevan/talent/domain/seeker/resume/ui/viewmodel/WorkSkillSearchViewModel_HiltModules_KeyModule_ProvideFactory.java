/*
 * Dagger factory for KeyModule's marker flag. create always returns the single instance held by a
 * nested holder class, and get boxes the true from KeyModule.provide. Since the factory keeps no
 * state, sharing one instance is enough.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import dagger.internal.Factory;

public final class WorkSkillSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkSkillSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkSkillSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built the first time create reads the holder class, and JVM class initialisation
   * guards that step across threads.
   */
  private static final class InstanceHolder {
    static final WorkSkillSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkSkillSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
