/*
 * Turns KeyModule's key set entry into a stateless Dagger factory. get and the static provide
 * return KeyModule.provide's constant true.
 */
package com.solnevan.talent.domain.recruiter.home.ui.viewmodel;

import dagger.internal.Factory;

public final class RecruiterHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecruiterHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecruiterHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder loads on the first create call, which builds the single shared instance lazily.
   */
  private static final class InstanceHolder {
    static final RecruiterHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecruiterHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
