/*
 * Wraps KeyModule's key-set entry as a Dagger factory; get and the static provide both forward to
 * KeyModule.provide, and get boxes its true result.
 */
package com.solnevan.talent.domain.common.location.ui;

import dagger.internal.Factory;

public final class ManualAddressCreateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManualAddressCreateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManualAddressCreateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises INSTANCE on first access to this holder, so the single shared factory is
   * built on the first create call.
   */
  private static final class InstanceHolder {
    static final ManualAddressCreateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManualAddressCreateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
