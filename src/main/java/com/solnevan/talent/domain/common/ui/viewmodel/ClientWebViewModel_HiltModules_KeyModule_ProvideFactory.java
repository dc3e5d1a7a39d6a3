/*
 * Exposes the key module's provide() result as a Dagger Factory of Boolean. Because provide()
 * returns a constant, get() always yields true.
 */
package com.solnevan.talent.domain.common.ui.viewmodel;

import dagger.internal.Factory;

public final class ClientWebViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientWebViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientWebViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the single shared instance until create() first runs, relying
   * on the JVM's one-time class initialization.
   */
  private static final class InstanceHolder {
    static final ClientWebViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientWebViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
