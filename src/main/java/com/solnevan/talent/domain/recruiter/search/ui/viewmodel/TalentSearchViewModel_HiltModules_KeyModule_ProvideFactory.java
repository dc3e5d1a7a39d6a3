/*
 * Supplies KeyModule's constant true value. create returns one shared instance held in
 * InstanceHolder. Both get and provide delegate to KeyModule.provide.
 */
package com.solnevan.talent.domain.recruiter.search.ui.viewmodel;

import dagger.internal.Factory;

public final class TalentSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TalentSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TalentSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes the holder class, and so builds INSTANCE, once, when create first reads
     * it.
     */
    static final TalentSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TalentSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
