/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean. The factory has no state, so create()
 * returns one shared instance kept in a nested holder class.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import dagger.internal.Factory;

public final class ChangeMobileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChangeMobileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChangeMobileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized only on the first create() call, and the JVM's class initialization
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final ChangeMobileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChangeMobileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
